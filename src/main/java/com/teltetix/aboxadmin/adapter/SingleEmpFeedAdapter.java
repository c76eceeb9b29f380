/*
 * Shows one row per employee with the employee's name, a count and zero to five stars for the
 * rounded average rating. Pressing the row's button opens FeedbackDetailsActivity with the
 * employee id. onCreateViewHolder inflates single_row_singleempfeed into a singleempViewHolder,
 * which finds its views once. onBindViewHolder turns the average string into a whole number of
 * stars and wires the button to the item's id. Every visibility and listener is set again on each
 * bind, so a recycled row never keeps an earlier item's state.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.activity.FeedbackDetailsActivity;
import com.teltetix.aboxadmin.model.SingleEmpFeedModel;

import java.util.ArrayList;

public class SingleEmpFeedAdapter extends RecyclerView.Adapter<SingleEmpFeedAdapter.singleempViewHolder> {
    ArrayList<SingleEmpFeedModel> data;
    Context context;

    public SingleEmpFeedAdapter(Context context, ArrayList<SingleEmpFeedModel> data) {
        this.context = context;
        this.data=data;
    }

    @NonNull
    @Override
    public singleempViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_row_singleempfeed, parent, false);
        return new singleempViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull singleempViewHolder holder, final int position) {
        // The position comes from RecyclerView within 0 to getItemCount()-1, so get stays inside
        // the list.
        final SingleEmpFeedModel listmodel=data.get(position);
        holder.txt_empavgfeedname.setText(listmodel.getName());
        holder.txt_empcount.setText(listmodel.getCount());
        // The average must be a numeric string. Float.parseFloat throws NumberFormatException on
        // text such as an empty string or "n/a", and NullPointerException on null, which would
        // abort the bind.
        String avg=listmodel.getAverage();
        // Show one star per point of the rounded average rating
        int avgfeed=Math.round(Float.parseFloat(avg));
        // Math.round rounds half up, so 3.5 gives 4, 3.49 gives 3, and 4.6 gives 5. A rounded
        // value outside 1 to 5, such as 0 or 6, matches no branch and shows no star. All stars
        // are hidden first, so a recycled row shows only its own stars.
        holder.img_empavgempstar1.setVisibility(View.GONE);
        holder.img_empavgempstar2.setVisibility(View.GONE);
        holder.img_empavgempstar3.setVisibility(View.GONE);
        holder.img_empavgempstar4.setVisibility(View.GONE);
        holder.img_empavgempstar5.setVisibility(View.GONE);
        // The branches run from five stars down, and each one turns on stars 1 to N. For example,
        // an average of "4.2" rounds to 4, so stars 1 to 4 become visible and star 5 stays hidden
        // from the reset above.
        if (avgfeed==5){
            holder.img_empavgempstar1.setVisibility(View.VISIBLE);
            holder.img_empavgempstar2.setVisibility(View.VISIBLE);
            holder.img_empavgempstar3.setVisibility(View.VISIBLE);
            holder.img_empavgempstar4.setVisibility(View.VISIBLE);
            holder.img_empavgempstar5.setVisibility(View.VISIBLE);
        }else if (avgfeed==4){
            holder.img_empavgempstar1.setVisibility(View.VISIBLE);
            holder.img_empavgempstar2.setVisibility(View.VISIBLE);
            holder.img_empavgempstar3.setVisibility(View.VISIBLE);
            holder.img_empavgempstar4.setVisibility(View.VISIBLE);

        }else if (avgfeed==3){
            holder.img_empavgempstar1.setVisibility(View.VISIBLE);
            holder.img_empavgempstar2.setVisibility(View.VISIBLE);
            holder.img_empavgempstar3.setVisibility(View.VISIBLE);
        }else if (avgfeed==2){
            holder.img_empavgempstar1.setVisibility(View.VISIBLE);
            holder.img_empavgempstar2.setVisibility(View.VISIBLE);
        }else if (avgfeed==1){
            holder.img_empavgempstar1.setVisibility(View.VISIBLE);
        }
        // The id is captured in a final local for the listener. The listener is replaced on each
        // bind, so the button always opens the row's current employee.
        final String empid=listmodel.getEmpid();
        holder.btn_empviewdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id travels under the key "empid". putExtras copies the bundle's entries into
                // the intent, so the receiver can read it with getStringExtra("empid") or from
                // getExtras().
                Bundle bundle = new Bundle();
                bundle.putString("empid",empid);
                Intent intent=new Intent(context, FeedbackDetailsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public class singleempViewHolder extends RecyclerView.ViewHolder{
        TextView txt_empavgfeedname,txt_empcount;
        ImageView img_empavgempstar1,img_empavgempstar2,img_empavgempstar3,img_empavgempstar4,img_empavgempstar5;
        AppCompatButton btn_empviewdetails;

        /**
         * The name, count, five star images and button are found once per holder and reused on
         * each rebind.
         */
        public singleempViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_empavgfeedname = itemView.findViewById(R.id.txt_empavgfeedname);
            txt_empcount = itemView.findViewById(R.id.txt_empcount);
            img_empavgempstar1 = itemView.findViewById(R.id.img_empavgempstar1);
            img_empavgempstar2 = itemView.findViewById(R.id.img_empavgempstar2);
            img_empavgempstar3 = itemView.findViewById(R.id.img_empavgempstar3);
            img_empavgempstar4 = itemView.findViewById(R.id.img_empavgempstar4);
            img_empavgempstar5 = itemView.findViewById(R.id.img_empavgempstar5);
            btn_empviewdetails = itemView.findViewById(R.id.btn_empviewdetails);
        }
    }
}
