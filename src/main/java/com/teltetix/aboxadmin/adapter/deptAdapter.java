package com.teltetix.aboxadmin.adapter;

import android.content.Context;

import com.teltetix.aboxadmin.model.model;

import java.util.ArrayList;

/**
 * Lists departments by name on desAdapter's row (a department row has no org location line). The
 * edit image sends the row with "edit" and the remove image with "delete" through ItemClick.
 */
public class deptAdapter extends desAdapter {

    public deptAdapter(Context context, ArrayList<model> data, ItemClick listItemClick) {
        super(context, data, listItemClick);
    }

    @Override
    String title(model row) {
        return row.getDepartment();
    }

    /**
     * Receives the row's model and the action, "edit" or "delete".
     */
    public interface ItemClick extends desAdapter.ItemClick {
    }
}
