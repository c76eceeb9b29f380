/*
 * Binds Face records, each a server id with an already decoded bitmap, to image rows, and reports
 * taps on the remove icon to the ItemClick given by the caller. The adapter deletes nothing
 * itself: it only passes the face id out. For a row to disappear, the caller must change the list
 * it passed in and notify the adapter.
 */
package com.teltetix.aboxadmin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.aboxadmin.R;

import java.util.ArrayList;

/**
 * Lists one employee's stored face images; the remove icon of a row hands its face id back.
 */
public class EmpFaceAdapter extends RecyclerView.Adapter<EmpFaceAdapter.myViewHolder> {
    ArrayList<Face> data;
    Context context;
    ItemClick itemClick;

    public EmpFaceAdapter(Context context, ArrayList<Face> data, ItemClick itemClick) {
        this.context = context;
        this.data = data;
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_empface, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        // The final local fixes the id to the row bound now. The listener is replaced on each
        // bind, so a recycled row never reports an earlier row's face.
        final Face face = data.get(position);
        // A null image clears the view, so a recycled row does not keep the previous face.
        holder.img_face.setImageBitmap(face.image);
        holder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.ItemClick(face.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * One stored face: its id on the server and the decoded image.
     */
    public static class Face {
        public String id;
        public Bitmap image;

        public Face(String id, Bitmap image) {
            this.id = id;
            this.image = image;
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives the face id of the tapped row.
     */
    public interface ItemClick {
        void ItemClick(String faceid);
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        ImageView img_face, img_remove;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            img_face = itemView.findViewById(R.id.img_face);
            img_remove = itemView.findViewById(R.id.img_remove);
        }
    }
}
