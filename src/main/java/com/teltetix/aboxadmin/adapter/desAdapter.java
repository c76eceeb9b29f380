/*
 * Binds a list of model rows to single_row_designation rows and forwards taps on each row's two
 * images to a caller-supplied listener together with an action string. The row title comes from
 * the package-visible title method, so a subclass such as deptAdapter reuses the layout, the org
 * location line and the click wiring while showing a different field. The adapter keeps the
 * caller's list reference, not a copy, so any change the caller makes to that list must be
 * followed by a notify call before the RecyclerView sees it.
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

import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.model;

import java.util.ArrayList;

/**
 * Lists designations, each with its org locations when the row has them. The edit image sends
 * the row with "edit" and the remove image with "delete" through ItemClick.
 */
public class desAdapter extends RecyclerView.Adapter<desAdapter.desViewHolder> {
    /**
     * Rows in display order; the position RecyclerView passes indexes straight into this list.
     */
    ArrayList<model> data;
    Context context;
    /**
     * Must not be null: both click listeners call it without a check.
     */
    desAdapter.ItemClick listItemClick;

    public desAdapter(Context context, ArrayList<model> data, ItemClick listItemClick) {
        this.context = context;
        this.data = data;
        this.listItemClick = listItemClick;
    }

    @NonNull
    @Override
    public desViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params while leaving the attaching to the RecyclerView.
        View view = inflater.inflate(R.layout.single_row_designation, parent, false);
        return new desViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull desViewHolder holder, int position) {
        // Final so the two anonymous listeners can capture this row's model; each bind installs
        // new listeners, replacing those left from the holder's previous row.
        final model listModel = data.get(position);
        holder.txt_designation.setText(title(listModel));
        String orglocations = listModel.getOrglocation_name();
        // Null and empty text both hide the line; the else branch must set GONE because a recycled
        // holder may still be VISIBLE from an earlier row.
        if (orglocations != null && !orglocations.isEmpty()) {
            holder.txt_orglocation.setText(orglocations);
            holder.txt_orglocation.setVisibility(View.VISIBLE);
        } else {
            holder.txt_orglocation.setVisibility(View.GONE);
        }
        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is a plain string literal, so listeners must compare against exactly
                // "edit" and "delete".
                listItemClick.ItemClick(listModel, "edit");
            }
        });
        holder.img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItemClick.ItemClick(listModel, "delete");
            }
        });
    }

    /** What the row shows: the designation's name. */
    String title(model row) {
        // Overridden by subclasses to pick the field shown as the row title.
        return row.getDesignation();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Receives the row's model and the action, "edit" or "delete".
     */
    public interface ItemClick {
        void ItemClick(model data, String action);
    }

    public class desViewHolder extends RecyclerView.ViewHolder {
        TextView txt_designation, txt_orglocation;
        ImageView img_edit, img_cancel;

        public desViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_designation = (TextView) itemView.findViewById(R.id.txt_designation);
            txt_orglocation = (TextView) itemView.findViewById(R.id.txt_orglocation);
            img_edit = (ImageView) itemView.findViewById(R.id.img_edit);
            img_cancel = (ImageView) itemView.findViewById(R.id.img_cancel);
        }
    }
}
