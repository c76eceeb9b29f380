/*
 * Binds EmpFeedbackModel records to rows with a name, a count and five star images. Each row's
 * button opens FeedbackDetailsActivity for that row's employee, with the id in the "empid" extra.
 * showStars is package-level and static, so FeedbackDetailsAdapter reuses it for its five rating
 * groups. The rating comes as a string and is parsed at bind time.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.activity.FeedbackDetailsActivity;
import com.teltetix.aboxadmin.model.EmpFeedbackModel;

import java.util.ArrayList;

/**
 * Shows every employee's average feedback as a name, a count and one to five stars, with a
 * button that opens that employee's feedback details.
 */
public class EmpFeedbackAdapter extends RecyclerView.Adapter<EmpFeedbackAdapter.empfeedViewHolder> {
    ArrayList<EmpFeedbackModel> data;
    Context context;

    public EmpFeedbackAdapter(Context context, ArrayList<EmpFeedbackModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public empfeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_row_empfeedback, parent, false);
        return new empfeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull empfeedViewHolder holder, int position) {
        final EmpFeedbackModel listmodel = data.get(position);
        holder.txt_avgfeedname.setText(listmodel.getName());
        holder.txt_count.setText(listmodel.getCount());
        showStars(holder.stars, listmodel.getAverage());
        // Read at bind time and captured, so the button opens the employee of the row as now
        // bound; rebinding replaces the listener.
        final String empid = listmodel.getEmpid();
        holder.btn_viewdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("empid", empid);
                Intent intent = new Intent(context, FeedbackDetailsActivity.class);
                intent.putExtras(bundle);
                // The constructor's context starts the screen, and no FLAG_ACTIVITY_NEW_TASK is
                // added, so that context must be an Activity.
                context.startActivity(intent);
            }
        });
    }

    /**
     * Shows one star per point of the rounded rating (3.5 gives 4) and hides the rest, so a
     * recycled row shows only its own stars.
     */
    static void showStars(ImageView[] stars, String rating) {
        // Math.round rounds half up: "4.49" gives 4, "7" shows all five stars and "0" or a
        // negative value shows none. A null rating throws NullPointerException and a non-numeric
        // one throws NumberFormatException, which fails the bind.
        int count = Math.round(Float.parseFloat(rating));
        for (int i = 0; i < stars.length; i++) {
            stars[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class empfeedViewHolder extends RecyclerView.ViewHolder {
        TextView txt_avgfeedname, txt_count;
        ImageView[] stars;
        Button btn_viewdetails;

        public empfeedViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_avgfeedname = (TextView) itemView.findViewById(R.id.txt_avgfeedname);
            txt_count = (TextView) itemView.findViewById(R.id.txt_count);
            // The order matters: index 0 is star 1, so star i+1 shows when the rounded rating is
            // above i.
            stars = new ImageView[]{
                    (ImageView) itemView.findViewById(R.id.img_avgempstar1),
                    (ImageView) itemView.findViewById(R.id.img_avgempstar2),
                    (ImageView) itemView.findViewById(R.id.img_avgempstar3),
                    (ImageView) itemView.findViewById(R.id.img_avgempstar4),
                    (ImageView) itemView.findViewById(R.id.img_avgempstar5)};
            btn_viewdetails = (Button) itemView.findViewById(R.id.btn_viewdetails);
        }
    }
}
