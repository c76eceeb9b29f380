package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped feedback average of an employee (data.empavgfeedback).
 */
public class EmpFeedbackModel {

    @SerializedName("empid")
    @Expose
    private String empid;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("count")
    @Expose
    private String count;

    /**
     * Numeric text, e.g. "3.5".
     */
    @SerializedName("average")
    @Expose
    private String average;

    public String getEmpid() {
        return empid;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getAverage() {
        return average;
    }
}
