package com.teltetix.aboxadmin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import com.teltetix.aboxadmin.Utils.ConstantValues;
import com.teltetix.aboxadmin.activity.QRScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Starts the program (README): the backend stand-in on 127.0.0.1 (port -Dbackend.port, default
 * 8080), the app's saved base URL pointed at it, and the app's launcher under Robolectric; prints
 * the screen the launcher opens. Not one of the tests (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(Integer.getInteger("backend.port", 8080));
        ConstantValues.setBaseUrl(RuntimeEnvironment.getApplication(), backend.baseUrl());
        Activity launcher = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Backend stand-in at " + backend.baseUrl() + "; the launcher opened " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
        backend.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\""
                    + (((TextView) view).getHint() != null ? " (hint " + ((TextView) view).getHint() + ")" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
