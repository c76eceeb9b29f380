/*
 * Static helpers the screens call before and during requests: a plain connectivity check with its
 * matching warning dialog, and builders for the multipart pieces that
 * RegiatrationNetworkCaller.addEmployeeImage sends.
 */
package com.teltetix.aboxadmin.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Network check, its dialog, and the multipart parts of an upload.
 */
public class ConstantVariables {
    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only asks whether any network is connected, not how fast it is;
        // Connectivity.isConnectedFast adds that.
        return info != null && info.isConnected();
    }

    public static void openDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    public static RequestBody createPartFromString(String value) {
        // A null value becomes an empty field, so the part is still sent.
        return RequestBody.create(MultipartBody.FORM, value == null ? "" : value);
    }

    public static MultipartBody.Part prepareFilePart(String partName, File file) {
        // Given a File, OkHttp reads its bytes only when the request is written; the form filename
        // is the file's own name.
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }
}
