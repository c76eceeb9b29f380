/*
 * Binds one card per dailyreportmodel row, showing employee name, designation and day and date,
 * and each card holds a nested list of its shifts. Rows come from filteredData, a copy of data
 * that filter() rebuilds before redrawing; filter() only reads data. The type string picks the
 * child adapter: "mispunch" uses DailyMismpunchChildAdapter, which gets the employee and month
 * fields from the long constructor, and any other type uses DailyRepChildAdapter. The gps and
 * tracker flags, set only by the six-argument constructor, decide whether the map and live
 * tracking buttons show. Those buttons start activities with the row's details as intent extras.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.Dailytimereportmodel;
import com.teltetix.aboxadmin.model.dailyreportmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Main adapter for Daily Time Reports.
 * Handles Daily reports, Monthly summaries, and Mispunch lists.
 * Shows Date Card sections and renders nested Shift/Log logic.
 */
public class DailyRepAdapter extends RecyclerView.Adapter<DailyRepAdapter.dailyreportViewHolder> {
    /**
     * Used to build and start the intents in the button click handlers.
     */
    Context context;
    ArrayList<dailyreportmodel> data;
    /**
     * The rows actually shown: getItemCount and onBindViewHolder read from this list, and adapter
     * positions index into it, not into data.
     */
    private ArrayList<dailyreportmodel> filteredData;
    private List<Dailytimereportmodel> itemList;
    /**
     * Called with the row and the adapter's type when a whole card is tapped.
     */
    ItemClick itemclick;
    /**
     * Compared with "monthly" and "mispunch" in onBindViewHolder; it must be non-null there, since
     * equals is called on it.
     */
    String type;
    RecyclerView rcv_dailyreport;


    int count = 0;
    /**
     * Only the six-argument constructor sets gps and tracker. With the other constructor they stay
     * null, so "1".equals fails and both buttons stay hidden.
     */
    String gps;
    String tracker;

    /**
     * Set only by the mispunch constructor and passed unchanged to each
     * DailyMismpunchChildAdapter.
     */
    String empid, month, year, status, empname, monthname, date, statusname;
    /**
     * One pool shared by every card's nested shift list, so shift row views scrolled off one card
     * can be reused in another.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    // Mispunch constructor - employee/month details are passed on to the mispunch child adapter
    public DailyRepAdapter(Context context, ArrayList<dailyreportmodel> data, ItemClick itemclick,
                           String type, String empid, String month, String year, String status,
                           String empname, String monthname, String date, String statusname) {
        this.context = context;
        this.data = data;
        // A copy, so filter() can clear and refill it without touching data; items added to data
        // later appear only after the next filter() call.
        this.filteredData = new ArrayList<>(data);
        this.itemclick = itemclick;
        this.type = type;
        this.empid = empid;
        this.month = month;
        this.year = year;
        this.status = status;
        this.empname = empname;
        this.monthname = monthname;
        this.date = date;
        this.statusname = statusname;
    }

    // Daily-specific constructor - adds GPS tracking flags for live location features
    public DailyRepAdapter(Context context, ArrayList<dailyreportmodel> data, ItemClick itemclick,
                           String type, String gps, String tracker) {
        this.context = context;
        this.data = data;
        this.filteredData = new ArrayList<>(data);
        this.itemclick = itemclick;
        this.type = type;
        this.gps = gps;
        this.tracker = tracker;

    }

    @NonNull
    @Override
    public dailyreportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.single_row_dailyreport_logs, parent, false);
        return new DailyRepAdapter.dailyreportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyRepAdapter.dailyreportViewHolder holder, int position) {

        // Captured by the click listeners below, so each listener acts on the row bound here;
        // every bind replaces the listeners set on this holder by earlier binds.
        dailyreportmodel listmodel = filteredData.get(position);

        // Handle GPS flag for map view - only shows if flag is active and employee's status is on
        if ("1".equals(gps) && "1".equals(listmodel.getUser_status())) {
            holder.btnViewLocation.setVisibility(View.VISIBLE);
        } else {
            holder.btnViewLocation.setVisibility(View.GONE);
        }
        // Handle tracker flag for live tracking - filters employees who have tracking on
        if ("1".equals(tracker) && "1".equals(listmodel.getLiveTracking())) {
            holder.btnLiveTracking.setVisibility(View.VISIBLE);
        } else {
            holder.btnLiveTracking.setVisibility(View.GONE);
        }
        // Launch map view with logs for their daily movement tracking
        holder.btnViewLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, com.teltetix.aboxadmin.activity.ViewLogsMapActivity.class);
                intent.putExtra("empName", listmodel.getEmpname());
                intent.putExtra("date", listmodel.getEntrydate());
                // Only the first shift's logs are sent. With no shifts, or a first shift with no
                // logs, the map activity starts without a "logs" extra. The cast throws
                // ClassCastException if the list object is not Serializable.
                if (listmodel.getShifts() != null && !listmodel.getShifts().isEmpty()) {
                    Dailytimereportmodel firstShift = listmodel.getShifts().get(0);
                    if (firstShift.getLogs() != null && !firstShift.getLogs().isEmpty()) {
                        intent.putExtra("logs", (Serializable) firstShift.getLogs());
                    }
                }
                context.startActivity(intent);
            }
        });

        holder.btnLiveTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, com.teltetix.aboxadmin.activity.LiveTrackingLogsActivity.class);
                intent.putExtra("empId", listmodel.getEmpid());
                intent.putExtra("date", listmodel.getEntrydate());
                context.startActivity(intent);
            }
        });

        // Passes the current type, so one listener serves daily, monthly and mispunch screens.
        holder.itemView.setOnClickListener(v -> itemclick.ItemClick(listmodel, type));

        holder.txt_name.setText(listmodel.getEmpname());
        holder.txt_desg.setText(listmodel.getDesignation());

        // Day name and entry date are joined with a single space.
        holder.txt_day_date.setText(listmodel.getDayname() + " " + listmodel.getEntrydate());

        // Hide Name & Designation in Monthly View
        if (type.equals("monthly")) {
            holder.linear_name.setVisibility(View.GONE);
        }

        // getShifts() must not be null here, unlike in the map click handler, which checks for
        // null. With zero shifts, the nested list gets an adapter over that empty list.
        if (listmodel.getShifts().size() != 0) {
            LinearLayoutManager layoutManager = new
                    LinearLayoutManager(holder.rcv_dailyshifts.getContext());

            // Asks the nested list to prefetch this many rows, here every shift of the card, when
            // the card comes into view.
            layoutManager
                    .setInitialPrefetchItemCount(listmodel.getShifts().size());
            // Mispunch rows use their own child adapter
            // Create an instance of the ChildItemAdapter

            if (type.equals("mispunch")) {
                DailyMismpunchChildAdapter childItemAdapter = new
                        DailyMismpunchChildAdapter(listmodel.getShifts(), context,empid,month,year,status,empname,monthname,date,statusname);

                holder.rcv_dailyshifts.setLayoutManager(layoutManager);
                holder.rcv_dailyshifts.setAdapter(childItemAdapter);
                holder.rcv_dailyshifts.setRecycledViewPool(viewPool);
            } else {
                DailyRepChildAdapter childItemAdapter = new
                        DailyRepChildAdapter(listmodel.getShifts());

                holder.rcv_dailyshifts.setLayoutManager(layoutManager);
                holder.rcv_dailyshifts.setAdapter(childItemAdapter);
                holder.rcv_dailyshifts.setRecycledViewPool(viewPool);
            }
        } else {
            holder.rcv_dailyshifts.setAdapter(new DailyRepChildAdapter(listmodel.getShifts()));
        }
    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    // Filter logic to support searching by name, designation or date
    public void filter(String text) {
        // Rebuilds from data on every call, so both narrowing and widening a search work. Empty
        // text restores every row. Otherwise the match is a case-insensitive substring test on
        // name, designation or entry date, and null fields are skipped. For example, "eng" keeps a
        // row whose designation is "Engineer". text must be non-null.
        filteredData.clear();
        if (text.isEmpty()) {
            filteredData.addAll(data);
        } else {
            String searchText = text.toLowerCase();
            for (dailyreportmodel item : data) {
                if ((item.getEmpname() != null && item.getEmpname().toLowerCase().contains(searchText)) ||
                    (item.getDesignation() != null && item.getDesignation().toLowerCase().contains(searchText)) ||
                    (item.getEntrydate() != null && item.getEntrydate().toLowerCase().contains(searchText))) {
                    filteredData.add(item);
                }
            }
        }
        // Redraws the whole list, because rows may move, appear or vanish.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the screen that owns the list; it receives the tapped row and the adapter's
     * type.
     */
    public interface ItemClick {
        void ItemClick(dailyreportmodel item, String type);
    }

    /**
     * Holds the card's views, found once when the row is inflated so that later binds don't search
     * the layout again.
     */
    public class dailyreportViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name, txt_desg, txt_day_date;
        RecyclerView rcv_dailyshifts;
        LinearLayout btnViewLocation, btnLiveTracking, linear_name;

        public dailyreportViewHolder(@NonNull View itemView) {
            super(itemView);

            btnViewLocation = itemView.findViewById(R.id.btnViewLocation);
            btnLiveTracking = itemView.findViewById(R.id.btnLiveTracking);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_desg = itemView.findViewById(R.id.txt_desg);
            txt_day_date = itemView.findViewById(R.id.txt_day_date);
            rcv_dailyshifts = itemView.findViewById(R.id.rcv_dailyshifts);
            linear_name = itemView.findViewById(R.id.linear_name);
        }
    }

}
