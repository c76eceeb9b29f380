package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped terminal of an employee (data.org_data): its name and the profile and face
 * sync codes that OrgAdapter turns into icons.
 */
public class OrgModel {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("profile")
    @Expose
    private String profile;

    @SerializedName("face")
    @Expose
    private String face;

    public String getName() {
        return name;
    }

    public String getProfile() {
        return profile;
    }

    public String getFace() {
        return face;
    }
}
