/*
 * Builds the masters menu from eight tappable rows and sends each tap to its screen. onCreate
 * reads the organisation and payroll locations from the session once and keeps them in fields.
 * onClick later copies them into the extras of the employee list and designation screens. Every
 * screen is started with the same request code, so a returning result cannot be told apart by its
 * code. The action bar's up arrow acts as the back key.
 */
package com.teltetix.aboxadmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.activity.configuration.ShiftConfigurationActivity;

import java.util.HashMap;

/**
 * Masters hub opened from the dashboard. Each entry starts its master screen for a result, with
 * the extras that screen reads.
 */
public class MasterActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout layout_addemp, layout_viewemp, layout_searchemp, layout_adddes, layout_adddept,
            layout_addholiday, layout_addshift, layout_configuration;
    SessionManager session;
    String adminOrglocation, payroll_location;
    /**
     * The request code for every entry started from onClick.
     */
    private static final int MasterRequest = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);
        setTitle("Masters");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The locations are read only here, so a session change made while this screen is open is
        // not seen until the screen is created again.
        session = new SessionManager(this);
        // The session keys carry a trailing space; the screens read the extras without it.
        HashMap<String, String> user = session.getUserDetails();
        // A missing key gives null, and that null is then sent as the extra value.
        adminOrglocation = user.get("adminOrglocation ");
        payroll_location = user.get("payroll_location ");

        // Each id must exist in activity_master; otherwise findViewById returns null and the
        // setOnClickListener call below throws.
        layout_addemp = findViewById(R.id.layout_addemp);
        layout_viewemp = findViewById(R.id.layout_viewemp);
        layout_searchemp = findViewById(R.id.layout_searchemp);
        layout_adddes = findViewById(R.id.layout_adddes);
        layout_adddept = findViewById(R.id.layout_adddept);
        layout_addholiday = findViewById(R.id.layout_addholiday);
        layout_addshift = findViewById(R.id.layout_addshift);
        layout_configuration = findViewById(R.id.layout_configuration);
        // All eight rows share this activity as their listener, and onClick tells them apart by
        // view id.
        layout_addemp.setOnClickListener(this);
        layout_viewemp.setOnClickListener(this);
        layout_searchemp.setOnClickListener(this);
        layout_adddes.setOnClickListener(this);
        layout_adddept.setOnClickListener(this);
        layout_addholiday.setOnClickListener(this);
        layout_addshift.setOnClickListener(this);
        layout_configuration.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        if (id == R.id.layout_addemp) {
            // No extras: AddEmployeeActivity then stays in add mode (empid "0", isEdit "0").
            intent = new Intent(this, AddEmployeeActivity.class);
        } else if (id == R.id.layout_viewemp) {
            intent = new Intent(this, NewEmployeeList.class);
            intent.putExtra("adminOrglocation", adminOrglocation);
            intent.putExtra("payroll_location", payroll_location);
        } else if (id == R.id.layout_searchemp) {
            intent = new Intent(this, SearchEmployeeActivity.class);
        } else if (id == R.id.layout_adddes) {
            intent = new Intent(this, AddDesignation.class);
            intent.putExtra("adminOrglocation", adminOrglocation);
            // The ids are sent as the String "0", not as an int, so the receiving screens must
            // read them as strings.
            intent.putExtra("designation_id", "0");
        } else if (id == R.id.layout_adddept) {
            intent = new Intent(this, DepartmentActivity.class);
            intent.putExtra("department_id", "0");
        } else if (id == R.id.layout_addholiday) {
            intent = new Intent(this, NewHolidayActivity.class);
        } else if (id == R.id.layout_addshift) {
            intent = new Intent(this, ShiftConfigurationActivity.class);
        } else if (id == R.id.layout_configuration) {
            intent = new Intent(this, ChangePasswordActivity.class);
        } else {
            // Any other view id starts nothing.
            return;
        }
        startActivityForResult(intent, MasterRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Handing the up arrow to onBackPressed closes this screen just as the back key would.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
