package com.teltetix.aboxadmin.NetworkStuff;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.teltetix.aboxadmin.Utils.ConstantValues;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the server whose address is saved in ConstantValues. Replies are
 * handed back on the main thread, where the screens touch their views.
 */
public class APIClient {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Retrofit StringClient() {
        return getClient();
    }

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(ConstantValues.getBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();
    }
}
