/*
 * Shows time log records, one single_row_templog row each. A record's type code decides which of
 * four time columns receives its time. The time, out time and total hours also go into three fixed
 * text fields. onCreateViewHolder inflates the row into a TempViewHolder. onBindViewHolder resets
 * the four typed columns and then fills only the one that matches the type. Nothing is computed
 * here: every shown value comes straight from the model's strings.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.TemplogModel;

import java.util.ArrayList;

public class TempLogAdapter extends RecyclerView.Adapter<TempLogAdapter.TempViewHolder> {
    ArrayList<TemplogModel> data;
    Context context;

    public TempLogAdapter(ArrayList<TemplogModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public TempViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.single_row_templog, parent, false);
            return new TempViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TempViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount()-1, so this read is always in
        // range.
        final TemplogModel listmodel=data.get(position);

            // Type codes are "1" for in time, "2" for lunch start, "3" for lunch end and "4" for
            // out time. Any other value fills none of these columns. A null type throws
            // NullPointerException at equals. The columns are cleared first, so a recycled row
            // keeps no time of the row bound before it.
            String type = listmodel.getType();
        holder.txtrcv_tempintime.setText("");
        holder.txtrcv_templunchstarttime.setText("");
        holder.txtrcv_templunchendtime.setText("");
        holder.txtrcv_tempoutime.setText("");
        // The first matching code wins, and only one column is filled. For example, type "2" fills
        // only the lunch start column, while type "5" leaves all four columns blank.
        if (type.equals("1")){
            holder.txtrcv_tempintime.setText(listmodel.getTime());
        }else if(type.equals("2")){
            holder.txtrcv_templunchstarttime.setText(listmodel.getTime());
        }else if(type.equals("3")){
            holder.txtrcv_templunchendtime.setText(listmodel.getTime());
        }else if(type.equals("4")){
            holder.txtrcv_tempoutime.setText(listmodel.getTime());
        }
        // This field gets the time whatever the type. A record of type "3" with time "13:30"
        // therefore shows 13:30 both in the lunch end column and here.
        holder.txt_tempin.setText(listmodel.getTime());
        holder.txt_tempout.setText(listmodel.getOuttime());
            // Total hours are shown exactly as the model holds them, with no arithmetic on the in
            // and out times.
            holder.txt_temptotalhr.setText(listmodel.getTotalhrs());
        Log.d("aaaaaaaa",listmodel.getTotalhrs());


    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public class TempViewHolder extends RecyclerView.ViewHolder{
        TextView txtrcv_tempintime,txtrcv_tempoutime,txtrcv_templunchstarttime,txtrcv_templunchendtime,txt_tempin,txt_tempout,txt_temptotalhr;

            /**
             * The seven text views are looked up once per holder, so a rebind only resets their
             * text.
             */
            public TempViewHolder(@NonNull View itemView) {
                super(itemView);
                txtrcv_tempintime = itemView.findViewById(R.id.txtrcv_tempintime);
                txtrcv_tempoutime = itemView.findViewById(R.id.txtrcv_tempoutime);
                txtrcv_templunchstarttime = itemView.findViewById(R.id.txtrcv_templunchstarttime);
                txtrcv_templunchendtime = itemView.findViewById(R.id.txtrcv_templunchendtime);
                txt_tempin = itemView.findViewById(R.id.txt_tempin);
                txt_tempout = itemView.findViewById(R.id.txt_tempout);
                txt_temptotalhr = itemView.findViewById(R.id.txt_temptotalhr);

            }

        }

    }
