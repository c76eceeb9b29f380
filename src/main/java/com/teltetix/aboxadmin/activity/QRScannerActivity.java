/*
 * Decides at launch between the QR scan and the login screen. If ConstantValues already holds a
 * base URL, onCreate opens login before any layout is set. Otherwise the scan button launches the
 * scanner. The scanner's callback stores the URL derived from the scanned text and then opens
 * login.
 */
package com.teltetix.aboxadmin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.ConstantValues;

/**
 * The launcher. The first start scans the server's QR code and saves its base URL; once one is
 * saved, the login screen opens at once.
 */
public class QRScannerActivity extends AppCompatActivity {
    /**
     * Registered as a field so that registration happens before the activity starts, as
     * registerForActivityResult requires. Null contents means the scan was cancelled, and the
     * screen stays open for another try.
     */
    private final ActivityResultLauncher<ScanOptions> scanner = registerForActivityResult(new ScanContract(), result -> {
        if (result.getContents() != null) {
            ConstantValues.setBaseUrl(this, ConstantValues.getBaseUrlFromServerUrl(result.getContents()));
            openLogin();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ConstantValues.isBaseUrlEmpty(this)) {
            openLogin();
            return;
        }
        setContentView(R.layout.activity_qrscanner);
        findViewById(R.id.btn_scan_container).setOnClickListener(v -> scanner.launch(
                new ScanOptions().setCaptureActivity(PortraitCaptureActivity.class).setOrientationLocked(true)));
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing here keeps back on the login screen from returning to this screen.
        finish();
    }
}
