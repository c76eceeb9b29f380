package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped temporary log: a punch time of a type ("1" in, "2" lunch start, "3" lunch end,
 * "4" out), with the out time and the total hours.
 */
public class TemplogModel {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("outtime")
    @Expose
    private String outtime;

    @SerializedName("totalhrs")
    @Expose
    private String totalhrs;

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getOuttime() {
        return outtime;
    }

    public String getTotalhrs() {
        return totalhrs;
    }
}
