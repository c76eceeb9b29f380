/*
 * Shows one row per daily log entry: the person's name plus a nested vertical list of that entry's
 * products. The nested list is built at bind time by DailyLogProductChildAdapter. Every nested
 * list shares this adapter's single view pool.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.DailyLogModel;

import java.util.ArrayList;

public class DailyLogAdapter extends RecyclerView.Adapter<DailyLogAdapter.dailyViewholder> {

    Context context;
    ArrayList<DailyLogModel> data;
    /**
     * Shared by the nested lists of all rows, so product item views can be reused from one row to
     * another.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public DailyLogAdapter(Context context, ArrayList<DailyLogModel> list) {
        this.context = context;
        this.data = list;

    }


    public class dailyViewholder extends RecyclerView.ViewHolder {

        TextView txt_producttt, txt_qtyy, txt_empnamee;

        RecyclerView rcv_dailyproduct;



        public dailyViewholder(View itemView) {
            super(itemView);

            txt_empnamee = itemView.findViewById(R.id.txt_empnamee);
            rcv_dailyproduct=itemView.findViewById(R.id.rcv_dailyproduct);

        }
    }

    @Override
    public dailyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_row_dailylog, parent, false);

        return new dailyViewholder(view);

    }

    @Override
    public void onBindViewHolder(dailyViewholder holder, int position) {

        // Reads by position from the list given to the constructor, which the adapter holds
        // without copying.
        final DailyLogModel parentItem = data.get(position);

        holder.txt_empnamee.setText(parentItem.getName());

        // Only rows with products get a new layout manager. A row without products gets a child
        // adapter over that empty list, so the nested list drops what its last bind showed.
        if (parentItem.getDailylog().size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(holder.rcv_dailyproduct.getContext());
            // The prefetch count equals the product count, so the whole nested list can be laid
            // out ahead as the row scrolls in. For example, three products prefetch three items.
            layoutManager.setInitialPrefetchItemCount(parentItem.getDailylog().size());

            // Create sub item view adapter
            DailyLogProductChildAdapter childItemAdapter = new DailyLogProductChildAdapter(parentItem.getDailylog());

            holder.rcv_dailyproduct.setLayoutManager(layoutManager);
            holder.rcv_dailyproduct.setAdapter(childItemAdapter);
            holder.rcv_dailyproduct.setRecycledViewPool(viewPool);


        } else {
            holder.rcv_dailyproduct.setAdapter(new DailyLogProductChildAdapter(parentItem.getDailylog()));
        }




    }



    @Override
    public int getItemCount() {
        // Counts rows only; each child adapter counts its own nested product items.
        return data.size();

    }


}
