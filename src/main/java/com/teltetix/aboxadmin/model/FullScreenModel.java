package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped photo of a quantity log (data.photos of getPhotos.php).
 */
public class FullScreenModel {

    /**
     * Photo path on the server.
     */
    @SerializedName("uploads")
    @Expose
    private String uploads;

    public String getUploads() {
        return uploads;
    }
}
