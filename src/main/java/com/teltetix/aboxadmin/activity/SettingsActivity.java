package com.teltetix.aboxadmin.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The face recognition settings, read from the default preferences, where a settings screen keeps
 * its values as strings. Nothing opens a settings screen, so only the readers are here.
 */
public class SettingsActivity {

    static final String KEY_LIVENESS_LEVEL = "liveness_level";
    static final String KEY_IDENTIFY_THRESHOLD = "identify_threshold";

    public static int getLivenessLevel(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return Integer.parseInt(prefs.getString(KEY_LIVENESS_LEVEL, "0"));
    }

    public static float getIdentifyThreshold(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return Float.parseFloat(prefs.getString(KEY_IDENTIFY_THRESHOLD, "0.8"));
    }
}
