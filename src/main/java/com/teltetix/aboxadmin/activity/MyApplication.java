package com.teltetix.aboxadmin.activity;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.teltetix.aboxadmin.NetworkStuff.APIClient;

/**
 * Sets up the API client when the process starts, before any activity calls
 * APIClient.StringClient().
 */
public class MyApplication extends Application implements Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();
        APIClient.init(this);
        // The manifest has no WorkManager startup provider, and the no-arg WorkManager.getInstance()
        // that ViewEmployeeActivity calls does not initialise on demand: initialise it here.
        WorkManager.getInstance(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
