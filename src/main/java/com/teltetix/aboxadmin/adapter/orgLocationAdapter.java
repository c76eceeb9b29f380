/*
 * Shows a list of organisation locations in a RecyclerView, one inflated row per model, numbered
 * from 1. Each row shows either a view layout or an add layout, chosen by the action string fixed
 * at construction. Edit and cancel taps go to the caller through the ItemClick callback together
 * with the row's model. Checkbox taps write "1" or "0" straight into that same model's status, so
 * the caller reads the selections back from the list it passed in.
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
import com.teltetix.aboxadmin.model.orgLocationModel;

import java.util.ArrayList;

public class orgLocationAdapter extends RecyclerView.Adapter<orgLocationAdapter.orgLocationViewHolder> {

    /**
     * Kept by reference, not copied: status edits made here show up in the caller's list, and any
     * change the caller makes to the list needs a notify call before the rows match it.
     */
    ArrayList<orgLocationModel> data;
    Context context;
    ItemClick listItemClick;
    RecyclerView rcv_shift;
    /**
     * Compared with "show" on every bind, so it must be non-null; any other value selects the add
     * layout.
     */
    String action;
    int count = 0;

    public orgLocationAdapter(Context context1, ArrayList<orgLocationModel> resultModelList, ItemClick listItemClick1, String action1) {
        data = resultModelList;
        context = context1;
        listItemClick = listItemClick1;
        this.action = action1;
    }

    @Override
    public orgLocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_row_orglocation,parent, false);
        return new orgLocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final orgLocationViewHolder holder, final int position) {

        // Both labels get the 1-based index, so position 0 with name "North" reads "1.  North".
        // Status must be non-null, and any value other than "1" leaves the box unchecked.
        final orgLocationModel listModel = data.get(position);
        count=count+1;
        holder.txt_shifttype.setText(position+1+".  "+listModel.getName());
        holder.txt_shifttype1.setText(position+1+".  "+listModel.getName());
        if(action.equals("show")){
            holder.lay_show.setVisibility(View.VISIBLE);
            holder.lay_add.setVisibility(View.GONE);
        }
        else{
            holder.lay_show.setVisibility(View.GONE);
            holder.lay_add.setVisibility(View.VISIBLE);
        }
        if(listModel.getStatus().equals("1"))
        {
            holder.checkbox.setChecked(true);
        }
        else{
            holder.checkbox.setChecked(false);
        }
        // Listeners are replaced on every bind and capture this bind's model, so a recycled holder
        // always reports the item it currently shows.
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

        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // above, made during binding, never fire it and never overwrite the model's status.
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
     * Receives the row's model and the action "edit" or "cancel"; it is called from a click
     * listener on the UI thread.
     */
    public interface ItemClick {
        void ItemClick(orgLocationModel data, String action);
    }

    public class orgLocationViewHolder extends RecyclerView.ViewHolder{

        TextView txt_shifttype, txt_intime, txt_outtime, txt_shifttype1;
        CheckBox checkbox;
        LinearLayout lay_show,lay_add;
        ImageView img_edit,img_scancel;

        /**
         * Each row view is looked up once per holder, so binding only sets values. An id that is
         * absent from the row layout leaves its field null.
         */
        public orgLocationViewHolder(View itemView) {
            super(itemView);

            txt_shifttype = itemView.findViewById(R.id.txt_shifttype);
            txt_intime = itemView.findViewById(R.id.txt_intime);
            txt_outtime = itemView.findViewById(R.id.txt_outtime);
            txt_shifttype1 = itemView.findViewById(R.id.txt_shifttype1);
            checkbox = itemView.findViewById(R.id.checkboxOrg);
            lay_show = itemView.findViewById(R.id.lay_show);
            lay_add = itemView.findViewById(R.id.lay_add);
            img_edit = itemView.findViewById(R.id.img_edit);
            img_scancel = itemView.findViewById(R.id.img_scancel);
        }
    }

}
