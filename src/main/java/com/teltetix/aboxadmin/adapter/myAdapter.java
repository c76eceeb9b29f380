/*
 * Binds employee model rows to the singlerow layout, loads each photo with Glide and reports a tap
 * by the employee's id alone, not by position or model. filterList swaps the backing list for
 * another reference, so a search screen can show a subset and later pass the full list back. The
 * adapter stores no copy of either list, so the caller owns both and must keep the full one
 * itself.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.ConstantValues;
import com.teltetix.aboxadmin.model.model;

import java.util.ArrayList;

/**
 * Lists employees with their name, code, mobile number and photo. Tapping a row hands the
 * employee's id to ItemClick.
 */
public class myAdapter extends RecyclerView.Adapter<myAdapter.empViewHolder> {
    /**
     * Position indexes straight into this list; filterList replaces the reference wholesale.
     */
    ArrayList<model> data;
    Context context;
    myAdapter.ItemClick listItemClick;

    public myAdapter(Context context, ArrayList<model> data, ItemClick listItemClick) {
        this.context = context;
        this.data = data;
        this.listItemClick = listItemClick;
    }

    @NonNull
    @Override
    public empViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent.
        View view = inflater.inflate(R.layout.singlerow, parent, false);
        return new empViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull empViewHolder holder, int position) {
        // Final so the click listener below can read this row's model; every bind replaces the
        // previous listener.
        final model listmodel = data.get(position);
        holder.txtrcv_name.setText(listmodel.getName());
        holder.txt_emptype.setText(listmodel.getEmp_code());
        holder.txt_number.setText(listmodel.getMobno());
        // A row without a photo shows the default icon, so a recycled row never keeps another
        // employee's photo.
        if (listmodel.getEmp_thumb() != null && !listmodel.getEmp_thumb().isEmpty()) {
            // The URL is the base URL and the thumb path joined by plain concatenation, with no
            // separator added, so one of the two has to supply the slash between them. usericon
            // shows while the request runs.
            Glide.with(context)
                    .load(ConstantValues.getBaseUrl(context) + listmodel.getEmp_thumb())
                    .placeholder(R.drawable.usericon)
                    .into(holder.img_rcvprofile);
        } else {
            Glide.with(context)
                    .load(R.drawable.usericon)
                    .into(holder.img_rcvprofile);
        }
        // The id is read once per bind, so after filterList and the full rebind it triggers, each
        // row reports the id of the employee now shown in it.
        final String empid = listmodel.getId();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItemClick.ItemClick(empid);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Swaps the list reference and redraws every row; the caller keeps the full list to restore.
     */
    public void filterList(ArrayList<model> filteredList) {
        data = filteredList;
        // A full redraw without item animations; old and new positions are unrelated after
        // filtering, so finer notifications would not apply.
        notifyDataSetChanged();
    }

    public interface ItemClick {
        /**
         * Receives the tapped employee's id exactly as the reply gave it, as text.
         */
        void ItemClick(String empid);
    }

    public class empViewHolder extends RecyclerView.ViewHolder {
        TextView txtrcv_name, txt_emptype, txt_number;
        ImageView img_rcvprofile;

        public empViewHolder(@NonNull View itemView) {
            super(itemView);
            txtrcv_name = (TextView) itemView.findViewById(R.id.txtrcv_name);
            txt_emptype = (TextView) itemView.findViewById(R.id.txt_emptype);
            txt_number = (TextView) itemView.findViewById(R.id.txt_number);
            img_rcvprofile = (ImageView) itemView.findViewById(R.id.img_rcvprofile);
        }
    }
}
