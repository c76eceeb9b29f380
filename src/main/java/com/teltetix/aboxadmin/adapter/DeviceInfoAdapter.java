/*
 * Binds DeviceInfoModel records to rows of single_row_deviceinfo, one row per record in list
 * order. The adapter keeps the caller's list reference, so later changes appear only after the
 * caller notifies the adapter. Each bind sets all four texts, so a recycled row shows no stale
 * values.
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
import com.teltetix.aboxadmin.model.DeviceInfoModel;

import java.util.ArrayList;

/**
 * Lists the attendance devices: name, location, status and last sync time.
 */
public class DeviceInfoAdapter extends RecyclerView.Adapter<DeviceInfoAdapter.myViewHolder> {
    ArrayList<DeviceInfoModel> data;
    Context context;

    public DeviceInfoAdapter(Context context, ArrayList<DeviceInfoModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_deviceinfo, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        DeviceInfoModel device = data.get(position);
        holder.txt_devicename.setText(device.getDevice_name());
        holder.txt_orglocation.setText(device.getOrglocation());
        // Only the exact string "1" reads Active; "0", null or any other value reads Inactive.
        holder.txt_status.setText("1".equals(device.getStatus()) ? "Active" : "Inactive");
        holder.txt_date.setText(device.getLast_sync());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView txt_devicename, txt_orglocation, txt_status, txt_date;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_devicename = itemView.findViewById(R.id.txt_devicename);
            txt_orglocation = itemView.findViewById(R.id.txt_orglocation);
            txt_status = itemView.findViewById(R.id.txt_status);
            txt_date = itemView.findViewById(R.id.txt_date);
        }
    }
}
