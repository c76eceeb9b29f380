/*
 * Holds one shift entry of a day as Gson reads it. Gson writes the private fields directly by
 * reflection, so there are no setters and an instance holds only what was parsed. Every field is
 * text as sent; any key missing from the JSON leaves its field null, so readers check each value
 * before use. The three log lists share one element type, LogModel, so the same row code can show
 * the ordinary, the requested and the machine punches.
 */
package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped shift of a day (the nested "shifts" array), with its punch logs, and for
 * mispunch requests the requested and the machine logs.
 */
public class Dailytimereportmodel {

    /**
     * Text as the server formats it; nothing here parses it.
     */
    @SerializedName("shift_time")
    @Expose
    private String shift_time;

    @SerializedName("shift_hours")
    @Expose
    private String shift_hours;

    @SerializedName("lunch_hours")
    @Expose
    private String lunch_hours;

    /**
     * Hours as text; any arithmetic must parse it first.
     */
    @SerializedName("total_hours")
    @Expose
    private String total_hours;

    /**
     * "0" when not late; an "L" in it marks a late mark.
     */
    @SerializedName("latemark")
    @Expose
    private String latemark;

    /**
     * "0" when none; a "-" in it marks lost time.
     */
    @SerializedName("ex_loss")
    @Expose
    private String ex_loss;

    /**
     * Null, not empty, when the key is missing.
     */
    @SerializedName("logs")
    @Expose
    private List<LogModel> logs;

    /**
     * Requested punches and machine punches are separate lists of the same type, so the two can be
     * shown side by side.
     */
    @SerializedName("request_logs")
    @Expose
    private List<LogModel> request_logs;

    @SerializedName("machine_logs")
    @Expose
    private List<LogModel> machine_logs;

    /**
     * Request fields; other replies leave them null.
     */
    @SerializedName("requested_date")
    @Expose
    private String requested_date;

    @SerializedName("requestno")
    @Expose
    private String requestno;

    /**
     * Per-shift punch times under the same keys as the day-level times in dailyreportmodel.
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
     * Lost time and extra time arrive as separate text values; no sign or format is applied here.
     */
    @SerializedName("losttime")
    @Expose
    private String losttime;

    @SerializedName("extratime")
    @Expose
    private String extratime;

    public String getShift_time() {
        return shift_time;
    }

    public String getShift_hours() {
        return shift_hours;
    }

    public String getLunch_hours() {
        return lunch_hours;
    }

    public String getTotal_hours() {
        return total_hours;
    }

    public String getLatemark() {
        return latemark;
    }

    public String getEx_loss() {
        return ex_loss;
    }

    public List<LogModel> getLogs() {
        return logs;
    }

    public List<LogModel> getRequest_logs() {
        return request_logs;
    }

    public List<LogModel> getMachine_logs() {
        return machine_logs;
    }

    public String getRequested_date() {
        return requested_date;
    }

    public String getRequestno() {
        return requestno;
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

    public String getLosttime() {
        return losttime;
    }

    public String getExtratime() {
        return extratime;
    }
}
