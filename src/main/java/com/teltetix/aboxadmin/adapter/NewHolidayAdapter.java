/*
 * Shows a numbered list of NewHolidayModel entries, one single_row_new_holiday row each, with the
 * row number joined to the date and the description beneath. The constructor takes the list first
 * and the context second. onCreateViewHolder inflates a row into a holidayViewHolder, and
 * onBindViewHolder writes the item at that position into it.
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
import com.teltetix.aboxadmin.model.NewHolidayModel;

import java.util.ArrayList;

public class NewHolidayAdapter  extends RecyclerView.Adapter<NewHolidayAdapter.holidayViewHolder> {
    ArrayList<NewHolidayModel> data;
    Context context;
    int count =0;

    public NewHolidayAdapter (ArrayList<NewHolidayModel> data, Context context) {
        this.data = data;
        this.context = context;
    }
    @NonNull
    @Override
    public holidayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_row_new_holiday, parent, false);
        return new holidayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull holidayViewHolder holder,final int position) {
        // Numbering starts from one. Position 0 shows "1" followed by three spaces and the date,
        // and position 9 shows "10" with the same spacing.
        final NewHolidayModel listmodel=data.get(position);
        count++;
        // Row number followed by the date
        holder.txt_datenew.setText((position+1)+"   "+listmodel.getDate());
        holder.txt_descnew.setText(listmodel.getDescription());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class holidayViewHolder extends RecyclerView.ViewHolder{
        TextView txt_idnew,txt_datenew,txt_descnew;

        /**
         * Looks up the three text views once, so they are reused whenever the holder is recycled.
         */
        public holidayViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_idnew = itemView.findViewById(R.id.txt_idnew);
            txt_datenew = itemView.findViewById(R.id.txt_datenew);
            txt_descnew = itemView.findViewById(R.id.txt_descnew);

        }
    }
}
