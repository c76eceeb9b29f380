/*
 * Lists quantity log entries as rows that show a customer's name, mobile number, vehicle number,
 * category and sub-category next to a circular photo. The photo is loaded with Glide from a URL
 * built from the base URL that ConstantValues returns for the context plus the entry's uploads
 * path. Tapping the photo starts FullScreenImageActivity with the entry's id as the string extra
 * "id". onCreateViewHolder inflates single_row_qtylog into a qtyViewHolder, and onBindViewHolder
 * fills it from the item at that position.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.ConstantValues;
import com.teltetix.aboxadmin.activity.FullScreenImageActivity;
import com.teltetix.aboxadmin.model.QtyLogModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class QtyLogAdapter extends RecyclerView.Adapter<QtyLogAdapter.qtyViewHolder> {
    ArrayList<QtyLogModel> data;
    Context context;

    public QtyLogAdapter(Context context, ArrayList<QtyLogModel> data) {
        this.context = context;
        this.data=data;
    }

    @NonNull
    @Override
    public qtyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_row_qtylog, parent, false);
        return new qtyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull qtyViewHolder holder, final int position) {
        // RecyclerView only passes positions from 0 to getItemCount()-1, so this read stays inside
        // the list.
        final QtyLogModel listmodel=data.get(position);
        // The image loads only when uploads is non-null and non-empty, from the saved base URL;
        // otherwise it is cleared, so a recycled row never keeps another item's photo.
        if(listmodel.getUploads()!=null &&!listmodel.getUploads().isEmpty()) {
            // The base URL and uploads path are joined as they are, with no separator added, so
            // the base must end exactly where the uploads path begins.
            Glide.with(context)
                    .load(ConstantValues.getBaseUrl(context)+listmodel.getUploads())
                    .into(holder.img_tphoto);
        } else {
            Glide.with(context).clear(holder.img_tphoto);
        }
        holder.txt_custname.setText(listmodel.getCustomer_name());
        holder.txt_mobilet.setText(listmodel.getMobile_no());
        holder.txt_vehiclet.setText(listmodel.getVehicle_no());
        holder.txt_cat.setText(listmodel.getCategory());
        holder.txt_subcat.setText(listmodel.getSub_category());
        // The id is copied into a final local so the anonymous listener can capture it. Because a
        // new listener is set on every bind, a recycled row opens the id of its current item.
        final String id=listmodel.getId();
        holder.img_tphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, FullScreenImageActivity.class);
                // Only the id is passed, so the full-screen screen must look the image up from it.
                intent.putExtra("id",id) ;
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public class qtyViewHolder extends RecyclerView.ViewHolder{
        CircleImageView img_tphoto;
        TextView txt_custname,txt_mobilet,txt_vehiclet,txt_cat,txt_subcat;

        /**
         * The six views are looked up once per holder and reused each time the row is rebound.
         */
        public qtyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_tphoto = itemView.findViewById(R.id.img_tphoto);
            txt_custname = itemView.findViewById(R.id.txt_custname);
            txt_mobilet = itemView.findViewById(R.id.txt_mobilet);
            txt_vehiclet = itemView.findViewById(R.id.txt_vehiclet);
            txt_cat = itemView.findViewById(R.id.txt_cat);
            txt_subcat = itemView.findViewById(R.id.txt_subcat);
        }
    }
}
