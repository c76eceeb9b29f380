/*
 * One quantity log entry as Gson reads it from either list reply. Gson writes the private fields
 * by reflection, so there are no setters. Each value is text as sent and stays null when its key
 * is missing.
 */
package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped quantity log entry (data.qtylist / data.singleempqty).
 */
public class QtyLogModel {

    /**
     * Text, even when the server sends digits.
     */
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Photo path on the server.
     */
    @SerializedName("uploads")
    @Expose
    private String uploads;

    @SerializedName("customer_name")
    @Expose
    private String customer_name;

    @SerializedName("mobile_no")
    @Expose
    private String mobile_no;

    @SerializedName("vehicle_no")
    @Expose
    private String vehicle_no;

    /**
     * Category and sub_category arrive as two separate keys; nothing here checks that they match.
     */
    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("sub_category")
    @Expose
    private String sub_category;

    public String getId() {
        return id;
    }

    public String getUploads() {
        return uploads;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getVehicle_no() {
        return vehicle_no;
    }

    public String getCategory() {
        return category;
    }

    public String getSub_category() {
        return sub_category;
    }
}
