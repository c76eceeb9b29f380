package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped date and description (data.dates of the leaves reply).
 */
public class LeaveModel {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("description")
    @Expose
    private String description;

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
