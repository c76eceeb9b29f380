package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped date and description (data.holiday of the recent holidays reply).
 */
public class NewHolidayModel {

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
