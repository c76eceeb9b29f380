/*
 * Binds one row per Dailytimereportmodel, showing a 1-based row number, in, lunch out, lunch in
 * and out times, total hours, and an extra or lost time summary. Each of the four times has every
 * "L" removed before display, and the presence of an "L" toggles a separate marker view beside
 * that time. Lost time takes priority over extra time, and a blank total clears the summary line.
 * The lunch section is hidden when lunch out is "0" or empty.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.Dailytimereportmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic adapter for displaying attendance metrics (In/Out etc).
 */
public class DailyReportChildAdapter extends RecyclerView.Adapter<DailyReportChildAdapter.ClientViewHolder> {
    String TAG = "ClientAdapter";
    /**
     * Supplies the rows; getItemCount returns its size.
     */
    ArrayList<Dailytimereportmodel> models = new ArrayList<>();
    ListItemClick listItemClick;

    String product = "";
    String products = "";
    Boolean checkAll;
    Context context;

    public DailyReportChildAdapter(Context context, ArrayList<Dailytimereportmodel> models,
                                   ListItemClick listItemClick
    ) {

        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;

    }

    public DailyReportChildAdapter(List<Dailytimereportmodel> child) {
        // The cast keeps the caller's list without copying it, and it throws ClassCastException
        // unless child is an ArrayList at runtime.
        this.models = (ArrayList<Dailytimereportmodel>) child;
    }

    public DailyReportChildAdapter(List<Dailytimereportmodel> child, String product, boolean checkAll) {
        this.models = (ArrayList<Dailytimereportmodel>) child;
    }


    public DailyReportChildAdapter(List<Dailytimereportmodel> child, String product, boolean checkAll, String products) {
        this.models = (ArrayList<Dailytimereportmodel>) child;
        this.product = product;
        this.checkAll = checkAll;
        this.products = products;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_dailyshiftreport, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {
        // Rows are numbered from 1, so position 0 shows "1".
        final Dailytimereportmodel listmodel = models.get(position);

        // shift details
        holder.txt_count.setText(String.valueOf(position + 1));
        // Each of the four time fields must be non-null, since isEmpty() and replace() are called
        // on them.
        String Intime = listmodel.getIn_time();

        //inttime
        if (!Intime.isEmpty()) {
            // replace removes every "L", and the marker shows if any was present: "09:15L"
            // displays as "09:15" with txt_Ltextin visible. INVISIBLE, unlike GONE, keeps the
            // marker's space in the layout.
            String intimestr = Intime.replace("L", "");
            holder.txtrcv_intime.setText(intimestr);
            if (Intime.contains("L")) {
                holder.txt_Ltextin.setVisibility(View.VISIBLE);
            } else {
                holder.txt_Ltextin.setVisibility(View.INVISIBLE);
            }
        } else {
            // An empty time sets the field to that empty string and hides the marker, so a rebound
            // row shows no earlier value.
            holder.txt_Ltextin.setVisibility(View.INVISIBLE);
            holder.txtrcv_intime.setText(Intime);
        }
        //lunchtime
        String Lunchstarttime = listmodel.getLunchout_time();
        // Lunch out, lunch in and out follow the same pattern as the in time, each with its own
        // marker view.
        if (!Lunchstarttime.isEmpty()) {
            String LunchStart = Lunchstarttime.replace("L", "");
            holder.txtrcv_lunchstarttime.setText(LunchStart);
            if (Lunchstarttime.contains("L")) {
                holder.txt_LtextLunchstart.setVisibility(View.VISIBLE);
            } else {
                holder.txt_LtextLunchstart.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.txt_LtextLunchstart.setVisibility(View.INVISIBLE);
            holder.txtrcv_lunchstarttime.setText(Lunchstarttime);
        }
        String Lunchendtime = listmodel.getLunchin_time();
        if (!Lunchendtime.isEmpty()) {
            String lunchinstr = Lunchendtime.replace("L", "");
            holder.txtrcv_lunchendtime.setText(lunchinstr);
            if (Lunchendtime.contains("L")) {
                holder.txt_LtextLunchend.setVisibility(View.VISIBLE);
            } else {
                holder.txt_LtextLunchend.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.txt_LtextLunchend.setVisibility(View.INVISIBLE);
            holder.txtrcv_lunchendtime.setText(Lunchendtime);
        }
        // out
        String outtime = listmodel.getOut_time();
        if (!outtime.isEmpty()) {
            String outstr = outtime.replace("L", "");
            holder.txtrcv_outime.setText(outstr);
            if (outtime.contains("L")) {
                holder.txt_Ltextout.setVisibility(View.VISIBLE);
            } else {
                holder.txt_Ltextout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.txt_Ltextout.setVisibility(View.INVISIBLE);
            holder.txtrcv_outime.setText(outtime);
        }
        // total
        holder.txtrcv_totalhrstime.setText(listmodel.getTotal_hours());
        //extra

        String losthrs = listmodel.getLosttime();
        // Both must be non-null for the isEmpty checks below.
        String extrahrs = listmodel.getExtratime();

        // Both empty leaves the summary line, the sign and the value blank. Lost time takes
        // priority when both are set: lost "00:20" with extra "00:10" shows "Lost Time     : 00:20".
        if (losthrs.isEmpty() && extrahrs.isEmpty()) {
            holder.txtrcv_losthrstime.setText("");
            holder.txt_Lextra.setText("");
            holder.txtrcv_extra.setText("");

        } else if (losthrs.isEmpty()) {
            holder.txtrcv_losthrstime.setText("Extra Time    : " + listmodel.getExtratime());
            holder.txt_Lextra.setText("+");
            // The sign and value views get a colour on every bind in the extra and lost branches;
            // the both-empty branch only clears their text.
            holder.txt_Lextra.setTextColor(Color.parseColor("#2E7D32"));
            holder.txtrcv_extra.setText(listmodel.getExtratime());
        } else {
            holder.txtrcv_losthrstime.setText("Lost Time     : " + listmodel.getLosttime());
            holder.txt_Lextra.setText("-");
            holder.txt_Lextra.setTextColor(Color.parseColor("#C62828"));
            holder.txtrcv_extra.setText(listmodel.getLosttime());
        }
        // Runs after the lost or extra choice, so a blank total overrides that choice. It clears
        // only the summary line; the sign and value views keep what was set above.
        if (holder.txtrcv_totalhrstime.getText().toString().equals("")) {
            holder.txtrcv_losthrstime.setText("");
        }
        // A lunch-out of "0" or empty hides the whole lunch section for this row; any other
        // shows it.
        if (Lunchstarttime.equals("0") || Lunchstarttime.equals("")) {
            holder.lay_lunch.setVisibility(View.GONE);
        } else {
            holder.lay_lunch.setVisibility(View.VISIBLE);
        }

        if (losthrs.equals("0") || (losthrs.equals("") && extrahrs.equals("0")) || extrahrs.equals("")) {
        }

    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    /**
     * Holds the row's views, found once when the row is inflated.
     */
    class ClientViewHolder extends RecyclerView.ViewHolder {
        TextView txtrcv_intime, txtrcv_lunchstarttime, txtrcv_lunchendtime, txtrcv_outime, txtrcv_totalhrstime, txtrcv_losthrstime, txt_Ltextin, txt_LtextLunchend, txt_LtextLunchstart, txt_Ltextout, txt_count, txt_Lextra, txtrcv_extra;
        LinearLayout lay_lunch, lay_total, lay_in, lay_emp;

        public ClientViewHolder(View itemView) {
            super(itemView);

            txtrcv_intime = itemView.findViewById(R.id.txtrcv_intime);
            txtrcv_lunchstarttime = itemView.findViewById(R.id.txtrcv_lunchstarttime);
            txtrcv_lunchendtime = itemView.findViewById(R.id.txtrcv_lunchendtime);
            txtrcv_outime = itemView.findViewById(R.id.txtrcv_outime);
            txtrcv_totalhrstime = itemView.findViewById(R.id.txtrcv_totalhrstime);
            txtrcv_losthrstime = itemView.findViewById(R.id.txtrcv_losthrstime);
            txt_Ltextin = itemView.findViewById(R.id.txt_Ltextin);
            txt_LtextLunchend = itemView.findViewById(R.id.txt_LtextLunchend);
            txt_LtextLunchstart = itemView.findViewById(R.id.txt_LtextLunchstart);
            txt_Ltextout = itemView.findViewById(R.id.txt_Ltextout);
            txt_count = itemView.findViewById(R.id.txt_count);
            txt_Lextra = itemView.findViewById(R.id.txt_Lextra);
            txtrcv_extra = itemView.findViewById(R.id.txtrcv_extra);

            lay_lunch = itemView.findViewById(R.id.lay_lunch);
            lay_total = itemView.findViewById(R.id.lay_totald);
            lay_in = itemView.findViewById(R.id.lay_in);
            lay_emp = itemView.findViewById(R.id.lay_emp);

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
