package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped GPS point of a punch (in_gps / out_gps of LogModel). Serializable because LogModel
 * lists travel in Intents. Latitude and longitude arrive as text, like GpsTrackingResponse's.
 */
public class GpsModel implements Serializable {

    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
