/*
 * Shows each OrgModel as a row with its name and two status icons. Each icon is chosen from fixed
 * drawables by a short code string and loaded with Glide. onBindViewHolder maps the profile code
 * to img_profile and the face code to img_face. filterList swaps the backing list and redraws
 * every row, so the shown items are whatever list was passed last. Glide requests are made with
 * the context given to the constructor.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.OrgModel;

import java.util.ArrayList;

public class OrgAdapter  extends RecyclerView.Adapter<OrgAdapter.myViewHolder>{
    ArrayList<OrgModel> data;
    Context context;


    OrgAdapter.ItemClick listItemClick;
    RecyclerView rv_emp;

    public OrgAdapter(Context context, ArrayList<OrgModel> data,ItemClick listItemClick) {
        this.data = data;
        this.context = context;
        this.listItemClick=listItemClick;

    }
    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.singlerow_org, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, final int position) {
        final OrgModel listOrgModel=data.get(position);

        holder.txt_terminal.setText(listOrgModel.getName());

        // A null or empty profile clears img_profile, so a recycled row drops the icon it last
        // showed.
        if (listOrgModel.getProfile() != null && !listOrgModel.getProfile().isEmpty()) {

            // A profile of "1" selects ic_baseline_low_1_24. Any other non-empty value, such as
            // "0" or "2", selects ic_baseline_high_24.
            if (listOrgModel.getProfile().equals("1")) {
                Glide.with(context)
                        .load(R.drawable.ic_baseline_low_1_24)
                        .into(holder.img_profile);
            }else {

                Glide.with(context)
                        .load(R.drawable.ic_baseline_high_24)
                        .into(holder.img_profile);
            }
        } else {
            // Clearing also cancels a Glide load still pending for this view, so an icon requested
            // for an earlier item cannot arrive after this bind.
            Glide.with(context).clear(holder.img_profile);
        }
        // A null or empty face clears img_face, so a recycled row drops its previous image.
        if (listOrgModel.getFace() != null && !listOrgModel.getFace().isEmpty()) {
            // Face "1" gives ic_baseline_low_1_24 and "2" gives ic_baseline_black_24. Any other
            // non-empty value, such as "3", gives ic_baseline_high_24.
            if (listOrgModel.getFace().equals("1")) {
                Glide.with(context)
                        .load(R.drawable.ic_baseline_low_1_24)
                        .into(holder.img_face);
            }else if(listOrgModel.getFace().equals("2")){
                Glide.with(context)
                        .load(R.drawable.ic_baseline_black_24)
                        .into(holder.img_face);
            }else{

                Glide.with(context)
                        .load(R.drawable.ic_baseline_high_24)
                        .into(holder.img_face);
            }
        } else {
            // Clearing here also cancels any pending load into img_face from the row's earlier
            // binding.
            Glide.with(context).clear(holder.img_face);
        }
        }
        @Override
        public int getItemCount() {
            return data.size();
        }

        public interface ItemClick{
            public void ItemClick(String s);
        }

        /**
         * The reference is replaced, not copied, so later edits to filteredList show after the
         * next notify. filteredList must not be null, because getItemCount calls size on it.
         * notifyDataSetChanged rebinds every visible row and runs no per-item animation.
         */
        public void filterList(ArrayList<OrgModel> filteredList) {
            data = filteredList;
            notifyDataSetChanged();
        }


        public class myViewHolder extends RecyclerView.ViewHolder{
        LinearLayout lay_cust;
        TextView txt_terminal;
            ToggleButton toggleButton;
            ImageView img_profile;
            ImageView img_face;
        /**
         * Each view is found once per holder, so rebinding a recycled row only sets its text and
         * icons.
         */
        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            img_face=itemView.findViewById(R.id.img_face);
            img_profile=itemView.findViewById(R.id.img_profile);
            txt_terminal=itemView.findViewById(R.id.txt_terminal);
            lay_cust=itemView.findViewById(R.id.lay_cust);

        }
    }
}
