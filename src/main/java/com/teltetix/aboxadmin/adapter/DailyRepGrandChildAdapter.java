/*
 * Shows one text row per LogModel, reading "in - out" from that entry's in and out times. Rows
 * come from logmodels: getItemCount returns its size, and onBindViewHolder reads it by position.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.Dailytimereportmodel;
import com.teltetix.aboxadmin.model.LogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Simplest nested adapter for individual Log entries.
 * Displays "In - Out" time pairs for a specific shift.
 */
public class DailyRepGrandChildAdapter extends RecyclerView.Adapter<DailyRepGrandChildAdapter.ClientViewHolder> {
    String TAG = "ClientAdapter";
    ArrayList<Dailytimereportmodel> models = new ArrayList<>();
    /**
     * Drives the rows. Only the List<LogModel> constructor fills it, so adapters built with the
     * other constructors have no rows.
     */
    ArrayList<LogModel> logmodels = new ArrayList<>();
    ListItemClick listItemClick;

    String product = "";
    String products = "";
    Boolean checkAll;
    Context context;

    public DailyRepGrandChildAdapter(Context context, ArrayList<Dailytimereportmodel> models,
                                     ListItemClick listItemClick
    ) {

        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;

    }

    public DailyRepGrandChildAdapter(List<LogModel> logs) {
        // Copies the list, so later adds or removes on the caller's list don't change this
        // adapter's rows. The LogModel objects themselves are shared.
        this.logmodels = new ArrayList<>(logs);
    }

    public DailyRepGrandChildAdapter(List<Dailytimereportmodel> child, String product, boolean checkAll) {
        // The cast works as in DailyRepChildAdapter: child must be an ArrayList at runtime, or
        // ClassCastException is thrown.
        this.models = (ArrayList<Dailytimereportmodel>) child;
    }


    public DailyRepGrandChildAdapter(List<Dailytimereportmodel> child, String product, boolean checkAll, String products) {
        this.models = (ArrayList<Dailytimereportmodel>) child;
        this.product = product;
        this.checkAll = checkAll;
        this.products = products;
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_logs, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, int position) {
        final LogModel listmodel = logmodels.get(position);

        //  log details
        String intime = listmodel.getIn_time();
        String outTime = listmodel.getOut_time();
        // For example, in "09:00" and out "18:00" show "09:00 - 18:00". A null time appears as the
        // text "null", as string concatenation does.
        holder.txt_logs.setText(intime + " - " + outTime);

    }

    @Override
    public int getItemCount() {
        return logmodels.size();
    }


    class ClientViewHolder extends RecyclerView.ViewHolder {


        TextView txt_logs;


        public ClientViewHolder(View itemView) {
            super(itemView);


            // The only view a log row binds.
            txt_logs = itemView.findViewById(R.id.txt_logs);

        }
    }


    public interface ListItemClick {
        void ClientListItemClick(int clickedItemIndex, String type);
    }
}
