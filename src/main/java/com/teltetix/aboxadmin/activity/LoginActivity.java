/*
 * Signs an admin user in and opens the dashboard. onCreate binds the views, starts an entrance
 * animation, creates the session manager and network caller, and goes straight to Dashboard when a
 * session already exists. Pressing login asks for phone-state permission if needed, checks that
 * both fields are filled, then posts the credentials, and the network caller returns the outcome
 * through Success or Error keyed by GetloginConstant. On a "success" status ExtractLoginData
 * stores four response values in the MyPrefs preferences, records the login session and replaces
 * this screen with the dashboard. Other statuses, parse errors and call failures dismiss the
 * progress dialog and toast a message.
 */
package com.teltetix.aboxadmin.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.SessionManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier {
    TextView txt_login, txt_forgot_pass;
    EditText edt_username, edt_pass;
    Button btn_login;
    RelativeLayout lay_header1;
    LinearLayout lay_login, lay_signup;

    /**
     * Opacity the animated views start from; 0 makes them fully transparent before they fade in.
     */
    float startAlpha = 0;

    SessionManager sessionManager;
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    ProgressDialog progressBar;
    /**
     * Identifier passed with the login request and matched in Success; the two must stay the same
     * value.
     */
    private final int GetloginConstant=1005;
    TelephonyManager telephonyManager;
    String [] perms = {"android.permission.READ_PRIVILEGED_PHONE_STATE"};
    int permsRequestCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init must come before setTransition, which animates the views it looks up, and
        // initVariable before the session check that follows.
        init();
        setTransition();
        initVariable();
        // An existing session sends the user straight on; finish removes this screen so back does
        // not return to it.
        if (sessionManager.isLoggedIn()) {
            Intent i = new Intent(LoginActivity.this, Dashboard.class);
            startActivity(i);
            finish();
        }

    }

    private void init() {

        txt_login = findViewById(R.id.txt_login);
        txt_forgot_pass = findViewById(R.id.txt_forgot_pass);
        edt_username = findViewById(R.id.edt_username);
        edt_pass = findViewById(R.id.edt_pass);
        btn_login = findViewById(R.id.btn_login);
        lay_header1 = findViewById(R.id.lay_header1);
        lay_login = findViewById(R.id.lay_login);
        lay_signup = findViewById(R.id.lay_signup);
        btn_login.setOnClickListener(this);
        txt_forgot_pass.setOnClickListener(this);
    }

    private void setTransition() {
        // Views are pushed 300 pixels off their place, the header to the left and the rest to the
        // right, then each slides back to zero while fading from startAlpha to 1 over 1000 ms
        // after a 400 ms delay.
        txt_login.setTranslationX(300);
        txt_forgot_pass.setTranslationX(300);
        btn_login.setTranslationX(300);
        lay_login.setTranslationX(300);
        lay_header1.setTranslationX(-300);
        txt_login.setAlpha(startAlpha);
        txt_forgot_pass.setAlpha(startAlpha);
        btn_login.setAlpha(startAlpha);
        lay_login.setAlpha(startAlpha);
        lay_header1.setAlpha(startAlpha);
        txt_login.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
        txt_forgot_pass.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
        btn_login.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
        lay_login.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
        lay_header1.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();

    }

    private void initVariable() {
        sessionManager = new SessionManager(LoginActivity.this);
        networkCaller = new RegiatrationNetworkCaller(LoginActivity.this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            // The permission prompt is asynchronous, so validateData runs right away and the login
            // goes ahead whether or not the permission is granted.
            deviceId();
            validateData();
        }

    }
    private void deviceId() {

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Only asks when READ_PHONE_STATE is not yet granted, using request code 101.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},101);
            return;
        }
    }

    private void validateData() {

        // Fields are checked in order and only the first empty one gets an error;
        // TextUtils.isEmpty checks length only, so a field of spaces passes.
        if (TextUtils.isEmpty(edt_username.getText().toString())) {
            edt_username.setFocusable(true);
            edt_username.setError("Enter Username");
        } else if (TextUtils.isEmpty(edt_pass.getText().toString())) {
            edt_pass.setFocusable(true);
            edt_pass.setError("Enter Password");
        }  else {
            loginUser();
        }
    }
    private void loginUser() {
        progressBar = new ProgressDialog(LoginActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        // The body carries the username and password exactly as typed, plus fixed fcm_token and
        // app fields.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username",edt_username.getText().toString());
        jsonObject.addProperty("password",edt_pass.getText().toString());
        jsonObject.addProperty("fcm_token","");
        jsonObject.addProperty("app","admin");
        networkCaller.getLogin(RetroFetcher,GetloginConstant,jsonObject);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Only the login identifier is handled; responses tagged otherwise are ignored.
        switch (Identifier){
            case GetloginConstant:
                ExtractLoginData(response);
                break;
        }
    }
    private void ExtractLoginData(retrofit2.Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // The nested data object is read as JSON text and parsed again so its fields can
                // be read.
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                progressBar.dismiss();
               // getString throws JSONException when a key is absent, so any missing field sends
               // the whole response to the catch block and no session is created.
               String userid = object.getString("userid");
               String gid = object.getString("gid");
               String utype = object.getString("utype");
               String name = object.getString("name");
               String email = object.getString("email");
               String status = object.getString("status");
               String group_id = object.getString("group_id");
               String adminOrglocation = object.getString("adminOrglocation");
               String payroll_location = object.getString("payroll");
                // SharedPreferences with a specific name
                SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

// Save all values
                editor.putString("gpslogsreport", object.getString("gpslogsreport"));
                editor.putString("livetrackreport", object.getString("livetrackreport"));
                editor.putString("terminal", object.getString("terminal"));
                editor.putString("department", object.getString("department"));

                editor.apply();
                Log.d("LOGIN_DEBUG", object.getString("terminal"));
                Log.d("LOGIN_DEBUG", object.getString("department"));

                Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                // Username and password are read again from the fields, which still hold what was
                // submitted because this screen has not been left yet.
                sessionManager.createLoginSession(edt_username.getText().toString(),edt_pass.getText().toString(), userid, gid, utype, name, email, status, group_id, adminOrglocation, payroll_location);
                // finish after starting the dashboard keeps the login screen out of the back
                // stack.
                Intent i = new Intent(LoginActivity.this, Dashboard.class);
                startActivity(i);
                finish();

            } else {
                progressBar.dismiss();
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void Error(Throwable throwable, int Identifier) {
        // Call failures end the same way as a rejected login: the dialog is closed and the message
        // toasted.
        progressBar.dismiss();
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                boolean deviceId = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;

        }
    }



}
