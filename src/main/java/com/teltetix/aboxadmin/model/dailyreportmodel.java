/*
 * One employee's day as Gson reads it, with day-level punch times and totals and a nested list of
 * Dailytimereportmodel shift entries. Reading code takes the day from here and the per-shift
 * detail from getShifts. Every field is text and stays null when its key is missing, shifts
 * included.
 */
package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped day of one employee (data.attendance of the daily, monthly and mispunch
 * reports), with its shifts.
 */
public class dailyreportmodel {

    /**
     * Employee id as text, as the reply sends it.
     */
    @SerializedName("empid")
    @Expose
    private String empid;

    @SerializedName("empname")
    @Expose
    private String empname;

    @SerializedName("designation")
    @Expose
    private String designation;

    /**
     * Day name and date are kept as the server formats them; no date parsing happens here.
     */
    @SerializedName("dayname")
    @Expose
    private String dayname;

    @SerializedName("entrydate")
    @Expose
    private String entrydate;

    /**
     * "1" lets the row open the day on a map.
     */
    @SerializedName("user_status")
    @Expose
    private String user_status;

    /**
     * "1" lets the row open live tracking.
     */
    @SerializedName("liveTracking")
    @Expose
    private String liveTracking;

    /**
     * Day-level punch times under the same keys that each shift entry also carries.
     */
    @SerializedName("in_time")
    @Expose
    private String in_time;

    @SerializedName("lunchout_time")
    @Expose
    private String lunchout_time;

    @SerializedName("lunchin_time")
    @Expose
    private String lunchin_time;

    @SerializedName("out_time")
    @Expose
    private String out_time;

    /**
     * Text; it must be parsed before any arithmetic.
     */
    @SerializedName("total_hours")
    @Expose
    private String total_hours;

    /**
     * Gson fills it as an ArrayList, which the child adapters cast to.
     */
    @SerializedName("shifts")
    @Expose
    private List<Dailytimereportmodel> shifts;

    public String getEmpid() {
        return empid;
    }

    public String getEmpname() {
        return empname;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDayname() {
        return dayname;
    }

    public String getEntrydate() {
        return entrydate;
    }

    public String getUser_status() {
        return user_status;
    }

    public String getLiveTracking() {
        return liveTracking;
    }

    public String getIn_time() {
        return in_time;
    }

    public String getLunchout_time() {
        return lunchout_time;
    }

    public String getLunchin_time() {
        return lunchin_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public String getTotal_hours() {
        return total_hours;
    }

    /**
     * Returns the list Gson created, not a copy, so a change made through it is seen by every
     * other holder of this model.
     */
    public List<Dailytimereportmodel> getShifts() {
        return shifts;
    }
}
