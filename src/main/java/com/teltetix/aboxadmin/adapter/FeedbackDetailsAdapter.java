/*
 * Binds FeedbackDetailModel records to rows with five groups of five star images, the customer's
 * mobile and vehicle texts, and a photo. The star groups reuse EmpFeedbackAdapter.showStars, so
 * each rating string is rounded and shown as on the summary screen. Photos load through Glide from
 * ConstantValues.getBaseUrl joined with the record's upload path. A tap on the photo opens
 * FullScreenFeedbackImage with the record's id in the "id" extra.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.teltetix.aboxadmin.activity.FullScreenFeedbackImage;
import com.teltetix.aboxadmin.model.FeedbackDetailModel;

import java.util.ArrayList;

/**
 * Shows each customer feedback: the customer's rating and the cleanliness, quality, quantity and
 * service ratings as stars, the customer's mobile and vehicle, and the photo, which opens full
 * screen when tapped.
 */
public class FeedbackDetailsAdapter extends RecyclerView.Adapter<FeedbackDetailsAdapter.feedDetailViewHolder> {
    ArrayList<FeedbackDetailModel> data;
    Context context;

    public FeedbackDetailsAdapter(Context context, ArrayList<FeedbackDetailModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public feedDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_row_feedbackdetails, parent, false);
        return new feedDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull feedDetailViewHolder holder, int position) {
        final FeedbackDetailModel listmodel = data.get(position);
        // Every one of the five ratings must parse as a number; a null or non-numeric value throws
        // inside showStars and the bind fails.
        EmpFeedbackAdapter.showStars(holder.custStars, listmodel.getCustomer_rating());
        EmpFeedbackAdapter.showStars(holder.cleanStars, listmodel.getCleanliness());
        EmpFeedbackAdapter.showStars(holder.qltyStars, listmodel.getQuality());
        EmpFeedbackAdapter.showStars(holder.qtyStars, listmodel.getQuantity());
        EmpFeedbackAdapter.showStars(holder.serviceStars, listmodel.getService());
        holder.txt_custmobile.setText(listmodel.getMobile_no());
        holder.txt_custvehicle.setText(listmodel.getVehicle_no());
        // A row without a photo shows the default image, so a recycled row never keeps another
        // feedback's photo.
        if (listmodel.getUpload() != null && !listmodel.getUpload().isEmpty()) {
            // The URL is plain concatenation with no separator added, so one side must carry the
            // slash between base and path. The placeholder shows while loading, and a new into on
            // the same view cancels that view's earlier request.
            Glide.with(context)
                    .load(ConstantValues.getBaseUrl(context) + listmodel.getUpload())
                    .placeholder(R.drawable.ic_baseline_image_24)
                    .into(holder.img_custrate);
        } else {
            Glide.with(context)
                    .load(R.drawable.ic_baseline_image_24)
                    .into(holder.img_custrate);
        }
        // Captured at bind time; the listener is replaced on each bind, so a recycled row opens
        // its own record.
        final String id = listmodel.getId();
        holder.img_custrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the record id is passed, not the photo path. As in EmpFeedbackAdapter, no
                // new-task flag is set, so the context must be an Activity.
                Intent intent = new Intent(context, FullScreenFeedbackImage.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class feedDetailViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each array holds the five stars of one rating in order 1 to 5, as showStars indexes
         * them.
         */
        ImageView[] custStars, cleanStars, qltyStars, qtyStars, serviceStars;
        TextView txt_custmobile, txt_custvehicle;
        ImageView img_custrate;

        public feedDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            custStars = stars(itemView, R.id.img_custstar1, R.id.img_custstar2, R.id.img_custstar3,
                    R.id.img_custstar4, R.id.img_custstar5);
            cleanStars = stars(itemView, R.id.img_clean1, R.id.img_clean2, R.id.img_clean3,
                    R.id.img_clean4, R.id.img_clean5);
            qltyStars = stars(itemView, R.id.img_qlty1, R.id.img_qlty2, R.id.img_qlty3,
                    R.id.img_qlty4, R.id.img_qlty5);
            qtyStars = stars(itemView, R.id.img_qty1, R.id.img_qty2, R.id.img_qty3,
                    R.id.img_qty4, R.id.img_qty5);
            serviceStars = stars(itemView, R.id.img_service1, R.id.img_service2, R.id.img_service3,
                    R.id.img_service4, R.id.img_service5);
            txt_custmobile = (TextView) itemView.findViewById(R.id.txt_custmobile);
            txt_custvehicle = (TextView) itemView.findViewById(R.id.txt_custvehicle);
            img_custrate = (ImageView) itemView.findViewById(R.id.img_custrate);
        }

        /**
         * Returns one view per id, in the order given. An id missing from the row layout leaves a
         * null entry, which showStars would then fail on.
         */
        private ImageView[] stars(View itemView, int... ids) {
            ImageView[] views = new ImageView[ids.length];
            for (int i = 0; i < ids.length; i++) {
                views[i] = (ImageView) itemView.findViewById(ids[i]);
            }
            return views;
        }
    }
}
