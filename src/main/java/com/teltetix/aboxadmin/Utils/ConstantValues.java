/*
 * Keeps app-wide settings in the private "AppConfig" SharedPreferences file: the server base URL
 * under key "base_url" and a project name, each read back with an empty-string default. It also
 * holds shared string constants and a static Person list. getBaseUrlFromServerUrl trims a full
 * script URL to a directory ending in '/'. Callers store that value with setBaseUrl and can check
 * isBaseUrlEmpty before using it.
 */
package com.teltetix.aboxadmin.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltetix.aboxadmin.facerecognition.Person;

import java.util.ArrayList;

/**
 * PREFS_NAME and BASEURL name the preference file and the key under which the server URL is
 * saved; the methods below read and write it through them.
 */
public class ConstantValues {
    public static final String BASEURL = "base_url";
    public static final String STATUS_ID = "status_id";
    private static final String PREFS_NAME = "AppConfig";

    /**
     * The list is static and process-wide, so every caller shares it, and it is lost when the
     * process ends because nothing here saves it.
     */
    public static ArrayList<Person> personList = new ArrayList<>();

    public static String TYPE="type";
    
    public static String FieldCantBlank = "Field Required";
    public static String EmailFormat = "Invalid Email";
    public static String SelectCountry = "Select County";
    public static String SelectState = "Select State";
    public static String SelectDistrict = "Select District";


    public static String PasswordDoesMatch = "password doesn't match";
    public static String SelectQualification = "Select Qualification";
    public static String SelectExperience = "Select Experience";

    //General
    public static String MobileNumber = "mobile_number";
    public static String CITY = "city";
    public static String GENDER = "gender";
    public static String LOCALITY = "locality";
    public static String SPECIAL_REQUEST = "special_request";
    public static String STATUS = "status";
    public static String DELIVERY_BOY = "delivery_boy";
    public static String CUSTOMER = "19";


    public static String MEDICAL_STORE_TYPE="20";
    public static String Laboratory_type="21";
    public static String DELIVERY_BOY_TYPE= "22";

    public static String MEDICINES= "medicines";
    public static String LAB_TEST= "lab_test";


    public static String ORDER_TYPE = "order_type";

    public static String RATE_CARD = "rate_card";
    public static String BOOK_APPOINTMENT = "book_appointment";


    /**
     * The method keeps everything up to and including the last '/': "host/app/login.php" gives
     * "host/app/". With no '/', lastIndexOf returns -1, so the result is empty, and a null url
     * throws.
     */
    public static String getBaseUrlFromServerUrl(String url){
        return url.substring(0, url.lastIndexOf("/")+1);
    }

    public static String getBaseUrl(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // This returns the empty string when nothing was saved, which isBaseUrlEmpty relies on.
        return settings.getString(BASEURL, "");
    }

    public static void setBaseUrl(Context context, String url) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getBaseUrl call right afterwards sees the new value.
        settings.edit().putString(BASEURL, url).apply();
    }


    /**
     * Only an exactly empty string counts as empty, so a stored blank or malformed URL returns
     * false.
     */
    public static boolean isBaseUrlEmpty(Context context) {
        String baseURL = getBaseUrl(context);
        return baseURL.isEmpty();
    }

    private static final String PROJECT_NAME_KEY = "project_name";

    public static void setProjectName(Context context, String projectName) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(PROJECT_NAME_KEY, projectName).apply();
    }

    public static String getProjectName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(PROJECT_NAME_KEY, "");
    }


}
