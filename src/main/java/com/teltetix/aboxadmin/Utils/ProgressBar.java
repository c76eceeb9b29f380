/*
 * Exposes static showProgress and hideProgress calls whose bodies contain no statements.
 */
package com.teltetix.aboxadmin.Utils;

import android.content.Context;

public class ProgressBar {

    private static ProgressBar progress;

    public static void showProgress(Context context) {
    }

    public static void hideProgress() {
    }
}
