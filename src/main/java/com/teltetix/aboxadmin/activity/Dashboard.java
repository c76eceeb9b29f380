/*
 * Shows the admin home screen. On creation it asks for a set of runtime permissions that depends
 * on the OS version, reads the signed-in user's name, email, id, pass code and group id from
 * SessionManager, fills the header and wires the masters, reports and logout buttons. It also
 * posts the user id through RegiatrationNetworkCaller. The reply comes back through the
 * ResponseCarrier callback Success, tagged with CheckProfileConstant, and a block flag of "1"
 * forces a non-cancellable dialog that logs the user out. Permission answers return in
 * onRequestPermissionsResult, which matches each permission by name and offers the app settings
 * screen when a required one is refused.
 */
package com.teltetix.aboxadmin.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.SessionManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Dashboard extends AppCompatActivity implements ResponseCarrier {
    private static final int REQUEST_PERMISSIONS = 100;
    String user_id,user_name,user_mail,usr_pass;
    SessionManager session;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    TextView txt_username,txt_useremail,textWarning;
    CardView card_masters,card_reports;
    String Gid;
    TextView AddDes,AddEmp,ViewEmp,AddShift;
    Button btn_logout;
    TelephonyManager telephonyManager;
    String [] perms;
    // Initialized to any int
    int permsRequestCode = 200 ;
    LinearLayout layout_adddes,layout_addemp,layout_viewemp,layout_addshift,layout_dailyreport,layout_monthlyreport
            ,layout_holiday;
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    /**
     * Builds the runtime permission list for the running OS, four entries in each case. From API
     * 33, storage access is asked for as READ_MEDIA_IMAGES and READ_MEDIA_VIDEO; below it, the
     * READ/WRITE_EXTERNAL_STORAGE pair is asked for instead. Camera and phone state appear in both
     * lists.
     */
    String[] getPermissionsByVersion() {
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            return new String[] {android.Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_PHONE_STATE};
        } else {
            return new String[] {android.Manifest.permission.CAMERA , android.Manifest.permission.READ_EXTERNAL_STORAGE , android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_PHONE_STATE};
        }
    }
    /**
     * Request tag sent with the profile check and matched in Success to route that reply to
     * ExtractProfileData.
     */
    private final int CheckProfileConstant = 1005;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        perms = getPermissionsByVersion();
        // The request is asynchronous: the answer arrives later in onRequestPermissionsResult
        // under permsRequestCode while onCreate carries on setting up the screen.
        requestPermissions ( perms , permsRequestCode );

        txt_username = findViewById(R.id.txt_username);
        txt_useremail = findViewById(R.id.txt_useremail);
        textWarning = findViewById(R.id.textWarning);
        card_masters = findViewById(R.id.card_masters);
        card_reports = findViewById(R.id.card_reports);
        btn_logout = findViewById(R.id.btn_logout);
        session = new SessionManager(Dashboard.this);
        setTitle(" Admin Dashboard");

        // Passing this twice gives the caller both a Context and the ResponseCarrier that receives
        // Success and Error.
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        user_name = user.get("name");
        user_mail = user.get("email");
        user_id = user.get("user_id");
        usr_pass = user.get("pass_code");
        Gid = user.get("gid");

        Log.d("giddashg",Gid);

        txt_username.setText(user_name);
        txt_useremail.setText(user_mail);

        // Users whose group id is "22" or "43" get no masters card, leaving only reports and
        // logout.
        if (Gid.equals("22") || Gid.equals("43")){
            card_masters.setVisibility(View.GONE);
        }

        Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        // Runs after user_id has been read from the session, because the request body carries it.
        checkProfile();

        card_masters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes name, mail and id back into the session before opening the masters
                // screen.
                session.createLoginSession(user_name, user_mail, user_id);
                Intent intent = new Intent(Dashboard.this, MasterActivity.class);
                startActivity(intent);
            }
        });


        card_reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // ReportActivity receives the user id and group id as extras under "empid" and
                // "gid".
                bundle.putString("empid",user_id);
                bundle.putString("gid",Gid);
                Intent intent = new Intent(Dashboard.this, ReportActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                session.logoutUser();
                Intent intent = new Intent(Dashboard.this,LoginActivity.class);
                // NO_HISTORY keeps the login screen off the back stack once the user leaves it,
                // and finish() removes the dashboard, so Back does not lead back here after
                // logout.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();

            }
        });
    }

    /**
     * Returns false at the first permission not granted and logs its name. A null context or null
     * array counts as all granted, and so does an empty array.
     */
    public boolean hasAllPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)!= PackageManager.PERMISSION_GRANTED) {
                Log.i("permission", permission);
                return false;
            }
        }
        return true;
    }

    /**
     * Offers a shortcut to this app's system settings page, addressed by a package: URI built from
     * the package name; Cancel only closes the dialog.
     */
    private void showPermissionSettingsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Check Permissions Required")
                .setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Open app settings so the user can enable permissions
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This branch does not return true, so after the dialog opens the event still reaches the
        // superclass.
        if (id == R.id.action_settings) {
            showPermissionSettingsDialog();
        }

        if (id == R.id.action_config){
            Intent intent = new Intent(this, DeviceInfoActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This method will be called when the user will tap on allow or deny
        if (requestCode == permsRequestCode) {
            // An empty result array means the request was interrupted before the user answered, so
            // no permission is judged.
            if (grantResults.length == 0) {
                Toast.makeText(this, "Permission request interrupted. Please reopen app and grant permissions manually.", Toast.LENGTH_LONG).show();
                return;
            }
            // Each flag is looked up by name rather than by position, because the array order
            // follows getPermissionsByVersion and differs by API level.
            boolean cameraAccepted = isPermissionGranted(permissions, grantResults, android.Manifest.permission.CAMERA);
            boolean readStorageAccepted = isPermissionGranted(permissions, grantResults,
                    android.os.Build.VERSION.SDK_INT >= 33
                            ? android.Manifest.permission.READ_MEDIA_IMAGES
                            : android.Manifest.permission.READ_EXTERNAL_STORAGE);
            // WRITE_EXTERNAL_STORAGE only needed below API 33
            boolean writeStorageAccepted = android.os.Build.VERSION.SDK_INT < 33
                    && isPermissionGranted(permissions, grantResults, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean phoneStateAccepted = isPermissionGranted(permissions, grantResults, android.Manifest.permission.READ_PHONE_STATE);

            // From API 33 write access is never asked for, so storage passes on READ_MEDIA_IMAGES
            // alone; below 33 both read and write must be granted, and READ_MEDIA_VIDEO is not
            // checked. Example: on API 30 with camera, read and phone granted but write denied,
            // storageOk is false and the settings dialog opens.
            boolean storageOk = readStorageAccepted && (writeStorageAccepted || android.os.Build.VERSION.SDK_INT >= 33);
            if (cameraAccepted && storageOk && phoneStateAccepted) {
                Log.i("Permissions", "All permissions granted ✅");
            } else {
                Toast.makeText(this, "Please grant all permissions in Settings > Apps > " + getString(R.string.app_name) + " > Permissions", Toast.LENGTH_LONG).show();
                showPermissionSettingsDialog();
            }
        }
    }

    /**
     * Linear search that pairs permissions[i] with grantResults[i]; a name that is not in the
     * array counts as refused.
     */
    private boolean isPermissionGranted(String[] permissions, int[] grantResults, String permissionName) {
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(permissionName)) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /**
     * Posts {"userid": user_id} tagged with CheckProfileConstant.
     */
    private void checkProfile() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", user_id);
        networkCaller.checkProfile(RetroFetcher,CheckProfileConstant,jsonObject);
    }
    /**
     * Failures of the profile check are ignored, so the dashboard stays usable when the check gets
     * no answer.
     */
    @Override
    public void Error(Throwable throwable, int Identifier) {
    }

    @Override
    public void Success(Response<ResponseBody> responseBodyResponse, int Identifier) {
        switch (Identifier) {
            case CheckProfileConstant:
                ExtractProfileData(responseBodyResponse);
                break;
        }
    }

    /**
     * Reads the body once as a string. Only a "success" status whose data carries block equal to
     * "1" (case-insensitive) triggers the deactivation dialog. The data value is parsed again from
     * its string form, and a missing block key throws JSONException, which is printed and dropped
     * like any malformed body.
     */
    private void ExtractProfileData(Response<ResponseBody> responseBodyResponse) {
        try {
            JSONObject jsonObject = new JSONObject(responseBodyResponse.body().string());
            String responseStatus = jsonObject.optString("status");
            if (responseStatus.equalsIgnoreCase("success")) {
                JSONObject jsonObjectData = new JSONObject(jsonObject.optString("data"));
                String block=jsonObjectData.getString("block");
                if (block.equalsIgnoreCase("1")){
                    showDialogue();
                }
            }
        }catch (JSONException | IOException e){
            e.printStackTrace();
        }

    }

    /**
     * The dialog cannot be cancelled, so the user can leave only through OK, which clears the
     * session and returns to login the same way as the logout button.
     */
    private void showDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning");
        builder.setMessage("Your user is deactivated. Please contact administrator");
        builder.setIcon(R.drawable.erroricon);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                session.logoutUser();
                Intent intent = new Intent(Dashboard.this,LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
}
