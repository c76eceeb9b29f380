/*
 * Robolectric tests of startup and sign-in: the QR launcher saving the scanned server base URL,
 * login success and failure, reuse of a saved session and logout, the blocked-user dialog, and the
 * settings dialog after denied permissions. Each test drives real activities and reads toasts,
 * dialogs and started intents through Robolectric shadows, while the test backend answers or
 * throws for each endpoint.
 */
package com.teltetix.aboxadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.google.zxing.client.android.Intents;
import com.teltetix.aboxadmin.Utils.ConstantValues;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.activity.Dashboard;
import com.teltetix.aboxadmin.activity.LoginActivity;
import com.teltetix.aboxadmin.activity.PortraitCaptureActivity;
import com.teltetix.aboxadmin.activity.QRScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHost {

    @Test
    public void firstStartScansTheServerAndLaterStartsSkipTheScan() {
        QRScannerActivity launcher = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        // The scan button starts the portrait capture screen for a result instead of scanning in
        // place.
        launcher.findViewById(R.id.btn_scan_container).performClick();
        Intent scan = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(PortraitCaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The scanned text is the base URL plus login.php, and the stored value is checked to be
        // only the base part.
        shadowOf(launcher).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, backend.baseUrl() + "login.php"));
        assertEquals(backend.baseUrl(), ConstantValues.getBaseUrl(launcher));
        next(launcher, LoginActivity.class);

        // With a URL already saved, a new launcher finishes at once and goes straight to the login
        // screen.
        QRScannerActivity again = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        assertTrue(again.isFinishing());
        next(again, LoginActivity.class);
    }

    @Test
    public void adminLogsInAndSeesNameAndEmail() {
        Dashboard dashboard = loginAsAdmin();
        assertEquals("Asha Admin", ((TextView) dashboard.findViewById(R.id.txt_username)).getText().toString());
        assertEquals("asha.admin@abox.test", ((TextView) dashboard.findViewById(R.id.txt_useremail)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyUsernameIsRefused() {
        LoginActivity login = submitLogin("admin", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A rejected login shows the server's message as a toast, and the login screen stays open.
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        LoginActivity empty = submitLogin("", "admin@123");
        // An empty username is refused on the field itself with an error, so no request is sent.
        assertEquals("Enter Username", ((EditText) empty.findViewById(R.id.edt_username)).getError().toString());
    }

    @Test
    public void aFailedLoginRequestClosesTheDialogAndSaysWhy() {
        backend.on("login.php", request -> { throw new Exception("down"); });
        LoginActivity login = submitLogin("admin", "admin@123");
        // The progress dialog is taken right after submitting, before the failure reply can show
        // other dialogs.
        Dialog sending = ShadowDialog.getLatestDialog();
        waitFor(() -> !sending.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("HTTP 500"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void savedLoginOpensDashboardAndLogoutClearsIt() {
        loginAsAdmin();
        // A relaunch after logging in goes through the launcher and the login screen straight to
        // the dashboard using the saved session.
        LoginActivity login = next(Robolectric.buildActivity(QRScannerActivity.class).setup().get(), LoginActivity.class);
        Dashboard dashboard = next(login, Dashboard.class);

        dashboard.findViewById(R.id.btn_logout).performClick();
        next(dashboard, LoginActivity.class);
        // A new SessionManager reads the stored state, showing that logout cleared what was saved
        // and not only in-memory flags.
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void blockedUserIsShownTheDialogAndLoggedOutByOk() {
        // A blocked account still reaches the dashboard first, and the alert dialog appears
        // afterwards.
        Dashboard dashboard = next(submitLogin("blocked", "blocked@123"), Dashboard.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(dashboard, LoginActivity.class);
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void deniedPermissionsAndTheMenuOpenTheSettingsDialog() {
        Dashboard dashboard = loginAsAdmin();
        // Replies to the dashboard's last permission request with every permission denied, under
        // request code 200.
        String[] asked = shadowOf(dashboard).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dashboard.onRequestPermissionsResult(200, asked, denied);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // The settings menu item opens a dialog whose positive button starts this app's system
        // details screen.
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] settings = new Intent[1];
        waitFor(() -> {
            settings[0] = shadowOf(dashboard).getNextStartedActivity();
            return settings[0] != null && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings[0].getAction());
        });
        assertEquals("package:com.teltetix.aboxadmin", settings[0].getDataString());
    }
}
