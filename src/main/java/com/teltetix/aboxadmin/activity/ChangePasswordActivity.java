/*
 * Lets a logged-in user change their password. The submit button runs the field checks in
 * validateData, and only when all of them pass does changePassword send the stored user id, the
 * old password and the new password to the network caller, tagged with request code 1001. The
 * reply comes back through the ResponseCarrier callbacks. Success or Error closes the spinner that
 * changePassword opened, then either shows the server message or returns RESULT_OK and finishes.
 */
package com.teltetix.aboxadmin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class ChangePasswordActivity extends AppCompatActivity  implements ResponseCarrier,View.OnClickListener {
    EditText edt_old,edt_new1,edt_new2;
    Button btn_submit;
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller; SessionManager session;
    ProgressDialog progressBar;

    /**
     * Request code sent with the change-password call; Success matches it to route the reply to
     * ExtractPasswordData.
     */
    private final int ChangePasswordConstant = 1001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle("Change Password");

        init();
        initVariable();
    }

    private void init() {
        edt_old = findViewById(R.id.edt_old);
        edt_new1 =findViewById(R.id.edt_new1);
        edt_new2 =findViewById(R.id.edt_new2);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    private void initVariable() {
        session = new SessionManager(this);
        // The activity hands itself to the caller so that replies arrive through Success and
        // Error.
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier)
        {

            case ChangePasswordConstant:
                ExtractPasswordData(response);
                break;
        }
    }

    private void ExtractPasswordData(Response<ResponseBody> response) {
        try {
            // Reads the whole body as text; a body that is not a JSON object lands in the
            // JSONException branch.
            JSONObject jsonObject = new JSONObject(response.body().string());
            // The status match ignores case, and any other status, including a missing one, counts
            // as failure and only shows the message.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(ChangePasswordActivity.this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                progressBar.dismiss();
                Intent intent = new Intent(ChangePasswordActivity.this, MasterActivity.class);
                // Reports RESULT_OK to whatever started this activity for a result; the intent
                // carries no extras.
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                progressBar.dismiss();
                Toast.makeText(ChangePasswordActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(ChangePasswordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // progressBar is the dialog created in changePassword.
        progressBar.dismiss();
        Toast.makeText(ChangePasswordActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
                validateData();

        }
    }

    /**
     * Checks run in order and stop at the first failure, which puts an error on that field.
     * Example: old "abc" and new "abc123" pass the two empty checks, then fail the length check
     * because 6 < 7, so the repeat field is never examined.
     */
    private void validateData() {
        if (TextUtils.isEmpty(edt_old.getText().toString())) {
            edt_old.setFocusable(true);
            edt_old.setError("Enter old password");
            return;
        }
        if (TextUtils.isEmpty(edt_new1.getText().toString())) {
            edt_new1.setFocusable(true);
            edt_new1.setError("Enter new password");
            return;
        }
        // Length is measured after trimming, so "  abcdef " counts as 6 and fails. The untrimmed
        // text is still what gets compared and sent.
        if (edt_new1.getText().toString().trim().length() < 7) {
            edt_new1.setFocusable(true);
            edt_new1.setError("Password must be of minimun 7 characters");
            return;
        }
        if (TextUtils.isEmpty(edt_new2.getText().toString())) {
            edt_new2.setFocusable(true);
            edt_new2.setError("Re-enter new password");
            return;
        }
        // Exact, case-sensitive comparison of the untrimmed texts.
        if (!edt_new1.getText().toString().equals(edt_new2.getText().toString())) {
            edt_new2.setFocusable(true);
            edt_new2.setError("New passwords do not match");
            return;
        } else {
            changePassword();

        }
    }

    private void changePassword() {

        // A fresh dialog is made for each request. It is cancelable, so back can hide it while the
        // request keeps running.
        progressBar = new ProgressDialog(ChangePasswordActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject jsonObject = new JsonObject();
        // The user_id stored in the session is sent under the "userid" key.
        HashMap<String, String> user = session.getUserDetails();
        String UserId = user.get("user_id");
        jsonObject.addProperty("userid", UserId);
        jsonObject.addProperty("old_password", edt_old.getText().toString());
        jsonObject.addProperty("new_password", edt_new1.getText().toString());
        // The reply returns through Success or Error tagged with ChangePasswordConstant.
        networkCaller.changePassword(RetroFetcher, ChangePasswordConstant, jsonObject);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back via the up arrow finishes without calling setResult, so the caller gets the default
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
