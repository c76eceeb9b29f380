package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-bound attendance device (terminal) as listed by getDeviceInfo.php. All values stay strings
 * as the JSON gives them.
 */
public class DeviceInfoModel {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("device_name")
    @Expose
    private String device_name;

    @SerializedName("orglocation")
    @Expose
    private String orglocation;

    /**
     * "1" is shown as Active, anything else as Inactive.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * When the device was last seen by the server, in whatever format the server sends.
     */
    @SerializedName("last_sync")
    @Expose
    private String last_sync;

    public String getId() {
        return id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getOrglocation() {
        return orglocation;
    }

    public String getStatus() {
        return status;
    }

    public String getLast_sync() {
        return last_sync;
    }
}
