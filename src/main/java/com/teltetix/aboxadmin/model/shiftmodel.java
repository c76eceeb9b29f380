/*
 * Holds one shift definition as strings mapped from matching JSON keys: the type name and type id,
 * the in and out times, the lunch out and lunch in times, a grace value for each of those four
 * points, a status and an org location. shiftAdapter displays the type and the in and out times.
 * It also changes status between "1" and "0" in place when the row's checkbox is tapped.
 */
package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class shiftmodel{

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("shift_type")
    @Expose
    private String shift_type;

    @SerializedName("shift_typeid")
    @Expose
    private String shift_typeid;

    /**
     * Times and grace values stay strings, so any comparison or arithmetic needs parsing by the
     * caller, in whatever format the server sends.
     */
    @SerializedName("in_time")
    @Expose
    private String in_time;

    @SerializedName("in_grace")
    @Expose
    private String in_grace;

    @SerializedName("lunch_out")
    @Expose
    private String lunch_out;

    @SerializedName("lunch_out_grace")
    @Expose
    private String lunch_out_grace;

    @SerializedName("lunch_in")
    @Expose
    private String lunch_in;

    @SerializedName("lunch_in_grace")
    @Expose
    private String lunch_in_grace;

    @SerializedName("out_time")
    @Expose
    private String out_time;

    @SerializedName("out_grace")
    @Expose
    private String out_grace;

    /**
     * shiftAdapter checks the box only for "1" and writes "0" on uncheck; any other value,
     * including one from the server, also shows unchecked. It must be non-null when a row is
     * bound.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("orglocation")
    @Expose
    private String orglocation;


    public String getOrglocation() {
        return orglocation;
    }

    public void setOrglocation(String orglocation) {
        this.orglocation = orglocation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getIn_grace() {
        return in_grace;
    }

    public void setIn_grace(String in_grace) {
        this.in_grace = in_grace;
    }

    public String getOut_grace() {
        return out_grace;
    }

    public void setOut_grace(String out_grace) {
        this.out_grace = out_grace;
    }

    public String getLunch_in_grace() {
        return lunch_in_grace;
    }

    public void setLunch_in_grace(String lunch_in_grace) {
        this.lunch_in_grace = lunch_in_grace;
    }


    public String getLunch_out_grace() {
        return lunch_out_grace;
    }

    public void setLunch_out_grace(String lunch_out_grace) {
        this.lunch_out_grace = lunch_out_grace;
    }



    public String getShift_type() {
        return shift_type;
    }
    public String getShift_typeid() {
        return shift_typeid;
    }
    public void setShift_typeid(String shift_typeid) {
        this.shift_typeid = shift_typeid;
    }


    public void setShift_type(String shift_type) {
        this.shift_type = shift_type;
    }


    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getLunch_out() {
        return lunch_out;
    }

    public void setLunch_out(String lunch_out) {
        this.lunch_out = lunch_out;
    }

    public String getLunch_in() {
        return lunch_in;
    }

    public void setLunch_in(String lunch_in) {
        this.lunch_in = lunch_in;
    }


    public String getOut_time() {
        return out_time;
    }
    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
