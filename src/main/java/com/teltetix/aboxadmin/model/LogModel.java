/*
 * One attendance log entry: the in and out times, a GPS point and an address for each, and the
 * source. It implements Serializable so it can go into a Bundle or an Intent extra. That only
 * succeeds if GpsModel is Serializable too, since the GPS fields are not transient.
 */
package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogModel implements Serializable {

    @SerializedName("in_time")
    @Expose
    private String in_time;

    @SerializedName("out_time")
    @Expose
    private String out_time;

    @SerializedName("in_gps")
    @Expose
    private GpsModel in_gps;

    @SerializedName("out_gps")
    @Expose
    private GpsModel out_gps;

    @SerializedName("source")
    @Expose
    private String source;

    @SerializedName("in_address")
    @Expose
    private String in_address;


    @SerializedName("out_address")
    @Expose
    private String out_address;

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public GpsModel getIn_gps() {
        return in_gps;
    }

    public void setIn_gps(GpsModel in_gps) {
        this.in_gps = in_gps;
    }

    public GpsModel getOut_gps() {
        return out_gps;
    }

    public void setOut_gps(GpsModel out_gps) {
        this.out_gps = out_gps;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    public String getIn_address() {
        return in_address;
    }

    public void setIn_address(String in_address) {
        this.in_address = in_address;
    }

    public String getOut_address() {
        return out_address;
    }

    public void setOut_address(String out_address) {
        this.out_address = out_address;
    }
}
