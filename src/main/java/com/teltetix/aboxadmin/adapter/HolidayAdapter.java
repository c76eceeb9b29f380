/*
 * Binds a list of HolidayModel entries to RecyclerView rows, each inflated from single_row_holiday
 * and showing the entry's date and description. onCreateViewHolder inflates a row and wraps it in
 * a desViewHolder, which looks up its text views once. onBindViewHolder then fills those views
 * from the list item at the given position. The adapter keeps the list reference given to its
 * constructor, so getItemCount follows later changes to that list, but rows redraw only when the
 * RecyclerView is notified.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.HolidayModel;

import java.util.ArrayList;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.desViewHolder> {
    ArrayList<HolidayModel> data;
    Context context;
    int count =0;
    RecyclerView rcv_des;
    HolidayAdapter.ItemClick listItemClick;

    public HolidayAdapter(Context context, ArrayList<HolidayModel> data) {
        this.data = data;
        this.context = context;
    }
    @NonNull
    @Override
    public HolidayAdapter.desViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's root take its layout params from it.
        View view = inflater.inflate(R.layout.single_row_holiday, parent, false);
        return new HolidayAdapter.desViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolidayAdapter.desViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount()-1, so this read stays inside the
        // list.
        final HolidayModel listModel=data.get(position);
        count++;
        holder.txt_date.setText(listModel.getDate());
        holder.txt_desc.setText(listModel.getDescription());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class desViewHolder extends RecyclerView.ViewHolder{
        TextView txt_date,txt_desc;
        LinearLayout layout_data;


        /**
         * The view lookups happen once per holder, so binding a recycled row only resets its text.
         */
        public desViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_desc = itemView.findViewById(R.id.txt_desc);
            layout_data = itemView.findViewById(R.id.layout_data);

        }
    }

    public interface ItemClick{
        public void ItemClick(String id,String type,String  b);
    }

}
