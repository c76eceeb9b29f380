package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped date and description (data.dates / data.dates1 of the holidays reply).
 */
public class HolidayModel {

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
