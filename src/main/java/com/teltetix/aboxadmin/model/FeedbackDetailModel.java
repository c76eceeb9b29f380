package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped customer feedback (data.feeddetails): the customer's overall rating, the four
 * ratings, the customer's mobile and vehicle, and the photo.
 */
public class FeedbackDetailModel {

    /**
     * Feedback id; FullScreenFeedbackImage fetches the photo by it.
     */
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Ratings are numeric text from 1 to 5.
     */
    @SerializedName("customer_rating")
    @Expose
    private String customer_rating;

    @SerializedName("cleanliness")
    @Expose
    private String cleanliness;

    @SerializedName("quality")
    @Expose
    private String quality;

    @SerializedName("quantity")
    @Expose
    private String quantity;

    @SerializedName("service")
    @Expose
    private String service;

    @SerializedName("mobile_no")
    @Expose
    private String mobile_no;

    @SerializedName("vehicle_no")
    @Expose
    private String vehicle_no;

    /**
     * Photo path on the server.
     */
    @SerializedName("upload")
    @Expose
    private String upload;

    public String getId() {
        return id;
    }

    public String getCustomer_rating() {
        return customer_rating;
    }

    public String getCleanliness() {
        return cleanliness;
    }

    public String getQuality() {
        return quality;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getService() {
        return service;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getVehicle_no() {
        return vehicle_no;
    }

    public String getUpload() {
        return upload;
    }
}
