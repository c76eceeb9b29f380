package com.teltetix.aboxadmin.activity;

import android.app.Application;

import com.teltetix.aboxadmin.NetworkStuff.APIClient;

/**
 * Sets up the API client when the process starts, before any activity calls
 * APIClient.StringClient().
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        APIClient.init(this);
    }
}
