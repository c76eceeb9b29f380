/*
 * Lets an admin pick a shift, enter two grace values in minutes and send them to the server. On
 * create it requests the shift list. The reply fills two parallel lists: names for the spinner and
 * ids for the request. The spinner listener keeps shiftId matched to the chosen name. Submit
 * checks the fields, shows a progress dialog and posts the configuration. Both replies come back
 * through Success and Error, told apart by the identifier sent with each request.
 */
package com.teltetix.aboxadmin.activity.configuration;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ShiftConfigurationActivity extends AppCompatActivity implements ResponseCarrier {

    Spinner spinner_shift;
    EditText edt_adminingrace, edt_adminlograce;
    Button btn_submit;
    ProgressDialog progressBar;
    SessionManager session;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    String shiftId;
    /**
     * Once loaded, index 0 holds the "--Select--" placeholder, and index i here pairs with index i
     * of shift_name_id.
     */
    private ArrayList<String> shift_name = new ArrayList<>();
    private ArrayList<String> shift_name_id = new ArrayList<>();
    /**
     * Identifiers that come back in Success and Error to tell the shift-list reply from the save
     * reply.
     */
    private final int GetShiftConstant = 1001;
    private final int GetAddShiftConstant = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_configuration);
        // The views and the network caller must exist before getShift runs and before the
        // listeners below are attached.
        init();
        initVariable();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getShift();

        spinner_shift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Finds the chosen name in shift_name and takes the id at the same index. With
                // duplicate names, indexOf returns the first match, so that shift's id is used.
                // The placeholder gives "0".
                int index = shift_name.indexOf(spinner_shift.getSelectedItem().toString());
                shiftId = shift_name_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateData();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        edt_adminingrace = findViewById(R.id.edt_adminingrace);
        edt_adminlograce = findViewById(R.id.edt_adminlograce);
        btn_submit = findViewById(R.id.btn_submit);
        spinner_shift = findViewById(R.id.spinner_shift);
    }

    private void initVariable() {
        session = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getShift() {
        JsonObject request = new JsonObject();
        // Sends an empty body; the reply arrives in Success with GetShiftConstant.
        networkCaller.getShift(RetroFetcher, GetShiftConstant, request);
    }

    private void validateData() {
        // Checks in order and stops at the first failure: empty in-grace field, then empty
        // lunch-out field, then no shift or the placeholder chosen. The request is sent only when
        // all three pass.
        if (TextUtils.isEmpty(edt_adminingrace.getText().toString())) {
            edt_adminingrace.setFocusable(true);
            edt_adminingrace.setError("Admin In Grace Time in Minute");
        } else if (TextUtils.isEmpty(edt_adminlograce.getText().toString())) {
            edt_adminlograce.setFocusable(true);
            edt_adminlograce.setError("Admin Lunch Out Time in Minute");
        } else if (spinner_shift.getSelectedItem() == null || spinner_shift.getSelectedItem().toString().equals("--Select--")) {
            Toast.makeText(this, "Select Shift", Toast.LENGTH_SHORT).show();
        } else {
            saveShift();
        }
    }

    private void saveShift() {
        // A new dialog is made on each submit. It is cancelable, so the user can close it while
        // the request is still pending.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        // shiftId comes from the spinner listener, and both grace values are sent as text, exactly
        // as typed.
        request.addProperty("shiftid", shiftId);
        request.addProperty("adminingrace", edt_adminingrace.getText().toString());
        request.addProperty("adminlograce", edt_adminlograce.getText().toString());
        networkCaller.addShiftConfiguration(RetroFetcher, GetAddShiftConstant, request);
    }

    private void clearData() {
        // Index 0 is the placeholder, so the form goes back to the no-shift state that
        // validateData rejects.
        spinner_shift.setSelection(0);
        edt_adminingrace.setText("");
        edt_adminlograce.setText("");
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier) {
            case GetShiftConstant:
                ExtractShiftData(response);
                break;
            case GetAddShiftConstant:
                ExtractAddShiftData(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // The dialog exists only after a save has started, so a failed shift-list load arrives
        // here with it still null.
        if (progressBar != null) {
            progressBar.dismiss();
        }
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public void ExtractShiftData(Response<ResponseBody> response) {
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                // If "data" is missing, optString returns an empty string, which JSONObject
                // rejects. That lands in the catch before the lists are cleared, so the old
                // entries stay.
                JSONObject data = new JSONObject(obj.optString("data"));
                // Both lists are cleared and refilled together so their indexes stay paired. For
                // example, shifts [{shift_type "Day", id "7"}] give names ["--Select--", "Day"]
                // and ids ["0", "7"].
                shift_name.clear();
                shift_name_id.clear();
                shift_name.add("--Select--");
                shift_name_id.add("0");
                JSONArray shift_type = data.getJSONArray("shift");
                for (int p = 0; p < shift_type.length(); p++) {

                    JSONObject jsonObject = shift_type.getJSONObject(p);
                    shift_name.add(jsonObject.getString("shift_type"));
                    shift_name_id.add(jsonObject.getString("id"));

                }
                setNonEmptyShiftList();
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyShiftList() {
        // The adapter wraps shift_name itself, so each spinner position matches the same index in
        // both lists.
        ArrayAdapter shiftadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, shift_name);
        shiftadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_shift.setAdapter(shiftadapter);
    }

    private void ExtractAddShiftData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            // Every branch dismisses the dialog. It is non-null here because saveShift creates it
            // before sending this request.
            if (object.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_LONG).show();
                progressBar.dismiss();
                // The form resets only on success, so a failed save keeps the typed values for
                // another try.
                clearData();
            } else {
                progressBar.dismiss();
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
