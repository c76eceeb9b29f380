/*
 * The journeyapps barcode capture screen, reused unchanged as its own activity class.
 */
package com.teltetix.aboxadmin.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

public class PortraitCaptureActivity extends CaptureActivity {
}
