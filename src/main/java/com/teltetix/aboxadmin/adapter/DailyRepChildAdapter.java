/*
 * Binds one row per Dailytimereportmodel shift, showing shift time, total hours, a "Shift : x
 * Lunch : y" line, and the late mark and extra or lost time, each blanked when it equals "0". Each
 * row holds a nested list of that shift's LogModel entries, drawn by DailyRepGrandChildAdapter.
 * All the nested log lists share viewPool. Rows come from models, which every constructor sets.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.Dailytimereportmodel;
import com.teltetix.aboxadmin.model.LogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Nested adapter for individual shift blocks.
 * Shows Shift name, Total hours, and renders the final layer (Logs).
 * Handles UI status for Late Marks, Extra Time, and Shift durations.
 */
public class DailyRepChildAdapter extends RecyclerView.Adapter<DailyRepChildAdapter.ClientViewHolder> {
    String TAG = "ClientAdapter";
    /**
     * Supplies the rows: getItemCount returns its size, and onBindViewHolder reads it by position.
     */
    ArrayList<Dailytimereportmodel> models = new ArrayList<>();
    ArrayList<LogModel> logmodels = new ArrayList<>();
    ListItemClick listItemClick;

    String product = "";
    String products = "";
    Boolean checkAll;
    Context context;

    /**
     * Shared by the log lists of all shift rows in this adapter, so log row views can be reused
     * across shifts.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public DailyRepChildAdapter(Context context, ArrayList<Dailytimereportmodel> models,
                                ListItemClick listItemClick
    ) {

        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;

    }

    /**
     * Used by DailyRepAdapter. The cast keeps the caller's list object without copying it, and it
     * throws ClassCastException unless child is an ArrayList at runtime.
     */
    public DailyRepChildAdapter(List<Dailytimereportmodel> child) {
        this.models = (ArrayList<Dailytimereportmodel>) child;
    }

    public DailyRepChildAdapter(List<Dailytimereportmodel> child, String product, boolean checkAll) {
        this.models = (ArrayList<Dailytimereportmodel>) child;
    }


    public DailyRepChildAdapter(List<Dailytimereportmodel> child, String product, boolean checkAll, String products) {
        this.models = (ArrayList<Dailytimereportmodel>) child;
        this.product = product;
        this.checkAll = checkAll;
        this.products = products;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_shift_logs, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {
        final Dailytimereportmodel listmodel = models.get(position);

        //  shift details
        holder.txt_shiftname.setText(listmodel.getShift_time());
        // total
        holder.txt_totalhrs.setText(listmodel.getTotal_hours());
        // For example, shift hours "8" and lunch hours "1" give "Shift : 8 Lunch : 1".
        String shiftTime = "Shift : "+listmodel.getShift_hours() +" Lunch : " +listmodel.getLunch_hours();
        holder.txt_shiftdetails.setText(shiftTime);

        // latemark

        if(!listmodel.getLatemark().equalsIgnoreCase("0")){
            holder.txt_latemarks.setText(listmodel.getLatemark());
        } else {
            holder.txt_latemarks.setText("");
        }

        //Extra
        if(!listmodel.getEx_loss().equalsIgnoreCase("0")){
            holder.txt_extrahrs.setText(listmodel.getEx_loss());
        } else {
            holder.txt_extrahrs.setText("");
        }

        // A late mark containing "L" is coloured red.
        if(listmodel.getLatemark().contains("L")){
            holder.txt_latemarks.setTextColor(Color.RED);
        }
        // A "-" in ex_loss marks lost time, shown in red. Values without it get the layout
        // colour back.
        if(listmodel.getEx_loss().contains("-")){
            holder.txt_extrahrs.setTextColor(Color.RED);
        } else {
            holder.txt_extrahrs.setTextColor(Color.BLACK);
        }


        // getLogs() must be non-null. A shift with no logs gets a grandchild adapter over that
        // empty list.
        if (listmodel.getLogs().size() != 0) {
            LinearLayoutManager layoutManager = new
                    LinearLayoutManager(holder.rcv_dailylogs.getContext());

            // Asks the nested log list to prefetch all of this shift's log rows when it comes into
            // view.
            layoutManager
                    .setInitialPrefetchItemCount(listmodel.getLogs().size());

            // Create an instance of the ChildItemAdapter

            DailyRepGrandChildAdapter childItemAdapter = new
                    DailyRepGrandChildAdapter(listmodel.getLogs());

            holder.rcv_dailylogs.setLayoutManager(layoutManager);
            holder.rcv_dailylogs.setAdapter(childItemAdapter);
            holder.rcv_dailylogs.setRecycledViewPool(viewPool);
        } else {
            holder.rcv_dailylogs.setAdapter(new DailyRepGrandChildAdapter(listmodel.getLogs()));
        }

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ClientViewHolder extends RecyclerView.ViewHolder {
        TextView  txt_shiftdetails,txt_totalhrs,txt_latemarks,txt_extrahrs;
        RecyclerView rcv_dailylogs;
        TextView txt_shiftname;

        public ClientViewHolder(View itemView) {
            super(itemView);

            txt_shiftname = itemView.findViewById(R.id.txt_shiftname);
            txt_totalhrs = itemView.findViewById(R.id.txt_totalhrs);
            txt_latemarks = itemView.findViewById(R.id.txt_latemarks);
            txt_extrahrs = itemView.findViewById(R.id.txt_extrahrs);
            rcv_dailylogs = itemView.findViewById(R.id.rcv_dailylogs);
            txt_shiftdetails = itemView.findViewById(R.id.txt_shiftdetails);
        }
    }


    /**
     * Callback type taking a clicked row index and a type string; the three-argument constructor
     * stores it in listItemClick.
     */
    public interface ListItemClick {
        void ClientListItemClick(int clickedItemIndex, String type);
    }
}
