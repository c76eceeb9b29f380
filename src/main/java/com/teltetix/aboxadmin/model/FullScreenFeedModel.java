package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped photo of a feedback (data.photos of getFeedPhotos.php).
 */
public class FullScreenFeedModel {

    /**
     * Photo path on the server.
     */
    @SerializedName("upload")
    @Expose
    private String upload;

    public String getUpload() {
        return upload;
    }
}
