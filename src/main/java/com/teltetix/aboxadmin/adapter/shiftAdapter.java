/*
 * Shows a list of shifts in a RecyclerView, one inflated row per shiftmodel, with each row's
 * 1-based number, shift type, and in and out times. The action string given at construction
 * selects, for every row, either the view layout or the add layout. Edit and cancel taps hand the
 * row's model to the caller's ItemClick callback. Checkbox taps set the model's status to "1" or
 * "0" in place, so the caller's own list holds the current selections.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.shiftmodel;

import java.util.ArrayList;

public class shiftAdapter extends RecyclerView.Adapter<shiftAdapter.shiftViewHolder> {

    /**
     * Held by reference, so status changes written here are seen by the caller, and caller-side
     * changes to the list need a notify call to reach the rows.
     */
    ArrayList<shiftmodel> data;
    Context context;
    ItemClick listItemClick;
    RecyclerView rcv_shift;
    /**
     * Must be non-null because it is compared with "show" on every bind; any other value shows the
     * add layout.
     */
    String action;
    int count = 0;

    public shiftAdapter(Context context1, ArrayList<shiftmodel> resultModelList, ItemClick listItemClick1, String action1) {
        data = resultModelList;
        context = context1;
        listItemClick = listItemClick1;
        this.action = action1;
    }

    @Override
    public shiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_row_shift,parent, false);
        return new shiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final shiftViewHolder holder, final int position) {

        // Position 2 with shift type "Night" reads "3.  Night" in both labels. Status must be
        // non-null, because equals is called on it, and only "1" checks the box.
        final shiftmodel listModel = data.get(position);
        count=count+1;
        holder.txt_shifttype.setText(position+1+".  "+listModel.getShift_type());
        holder.txt_shifttype1.setText(position+1+".  "+listModel.getShift_type());
        if(action.equals("show")){
            holder.lay_show.setVisibility(View.VISIBLE);
            holder.lay_add.setVisibility(View.GONE);
        }
        else{
            holder.lay_show.setVisibility(View.GONE);
            holder.lay_add.setVisibility(View.VISIBLE);
        }
        // In and out times are shown as the raw strings from the model, with no formatting.
        holder.txt_intime.setText(listModel.getIn_time());
        holder.txt_outtime.setText(listModel.getOut_time());
        if(listModel.getStatus().equals("1"))
        {
            holder.checkbox.setChecked(true);
        }
        else{
            holder.checkbox.setChecked(false);
        }
        // Fresh listeners on each bind capture the current model, so a recycled row never reports
        // the item it showed before.
        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItemClick.ItemClick(listModel,"edit");
            }
        });

        holder.img_scancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItemClick.ItemClick(listModel,"cancel");
            }
        });
        holder.img_scancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItemClick.ItemClick(listModel,"cancel");
            }
        });

        // Using a click listener keeps the setChecked calls made during binding from firing it, so
        // binding never rewrites the status it has just read.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holder.checkbox.isChecked()){
                    listModel.setStatus("1");
                }
                else{
                    listModel.setStatus("0");
                }
            }

        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Called with the tapped row's model and either "edit" or "cancel", from the UI thread.
     */
    public interface ItemClick {
        void ItemClick(shiftmodel data, String action);
    }

    public class shiftViewHolder extends RecyclerView.ViewHolder{

        TextView txt_shifttype, txt_intime, txt_outtime, txt_shifttype1;
        CheckBox checkbox;
        LinearLayout lay_show,lay_add;
        ImageView img_edit,img_scancel;

        /**
         * Finds each row view once per holder. This row uses the checkbox id, where the location
         * row uses checkboxOrg.
         */
        public shiftViewHolder(View itemView) {
            super(itemView);

            txt_shifttype = itemView.findViewById(R.id.txt_shifttype);
            txt_intime = itemView.findViewById(R.id.txt_intime);
            txt_outtime = itemView.findViewById(R.id.txt_outtime);
            txt_shifttype1 = itemView.findViewById(R.id.txt_shifttype1);
            checkbox = itemView.findViewById(R.id.checkbox);
            lay_show = itemView.findViewById(R.id.lay_show);
            lay_add = itemView.findViewById(R.id.lay_add);
            img_edit = itemView.findViewById(R.id.img_edit);
            img_scancel = itemView.findViewById(R.id.img_scancel);
        }
    }

}
