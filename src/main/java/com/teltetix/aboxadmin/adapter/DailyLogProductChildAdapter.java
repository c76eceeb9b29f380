/*
 * Binds one entry's products as numbered rows showing product name and quantity, for use inside a
 * daily log row.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class DailyLogProductChildAdapter extends RecyclerView.Adapter<DailyLogProductChildAdapter.clientViewHolder> {

    Context context;
    Boolean checkAll;
    DailyReportChildAdapter.ListItemClick listItemClick;
    ArrayList<ProductModel> models = new ArrayList<>();
    String product = "";
    String products = "";


    public interface ListItemClick {
        void ClientListItemClick(int Position, String ListName);
    }

    public DailyLogProductChildAdapter(List<ProductModel> child) {
        // The cast needs an ArrayList; any other List type throws ClassCastException. The list is
        // held as given, not copied.
        models = (ArrayList<ProductModel>) child;


    }

    @Override
    public clientViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DailyLogProductChildAdapter.clientViewHolder((LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_dailychild, viewGroup, false)));
    }

    @Override
    public void onBindViewHolder(clientViewHolder holder, int position) {

        final ProductModel listmodel = models.get(position);

        Log.d("product", this.product);

        // Numbering starts at one, so position 0 with product "Tea" shows "1 . Tea".
        holder.txt_producttt.setText((position+1)+" . "+listmodel.getProduct());
        holder.txt_qtyy.setText(listmodel.getQuantity());



    }


    @Override
    public int getItemCount() {
        // Equals the size of the constructor's list, so an empty list shows no rows.
        return models.size();
    }


    public class clientViewHolder extends RecyclerView.ViewHolder {


        TextView txt_producttt, txt_qtyy;

        public clientViewHolder(View itemView) {
            super(itemView);

            txt_producttt = itemView.findViewById(R.id.txt_producttt);
            txt_qtyy = itemView.findViewById(R.id.txt_qtyy);


        }


    }


}
