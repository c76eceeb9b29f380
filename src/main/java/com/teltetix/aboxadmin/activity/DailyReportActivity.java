/*
 * Shows how many employees were present, absent, late or not logged in on one date, and lets the
 * admin drill into each group. onCreate reads the location from the session, possibly overridden
 * by an Intent extra, then sets today's date, which triggers the first getDailySummary request.
 * Picking another date repeats that path through setDate. The reply comes back through the
 * ResponseCarrier callbacks, routed by GetDailySummaryConstant, which fill the count views and
 * close the loading dialog.
 */
package com.teltetix.aboxadmin.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.JsonObject;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.ConstantVariables;
import com.teltetix.aboxadmin.Utils.SessionManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Daily attendance summary (getDailySummary.php) for a picked date. Each count card opens
 * DailyReport for that date with its filter flag set to "1" and the other flags "".
 */
public class DailyReportActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier {

    CardView card_total, card_present, card_absent, card_late, card_notlogin;
    TextView txt_totalemp, txt_present, txt_absent, txt_latemarks, txt_notlogin, txt_date;
    LinearLayout layout_date;
    /**
     * date holds the currently shown d-M-yyyy string; it is both the request field and the date
     * passed on to DailyReport.
     */
    String date, orglocation, payroll_location;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    ProgressDialog progressBar;
    /**
     * Echoed back by RegiatrationNetworkCaller; Success ignores any other identifier.
     */
    private final int GetDailySummaryConstant = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_summary);
        setTitle("Daily Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views must be bound before the setDate call at the end of onCreate, since setDate writes
        // txt_date at once.
        init();

        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        HashMap<String, String> user = sessionManager.getUserDetails();
        // Read with the trailing space that SessionManager stores in these keys; without it, get
        // returns null.
        orglocation = user.get("adminOrglocation ");
        payroll_location = user.get("payroll_location ");
        Bundle bundle = getIntent().getExtras();
        // The extra is looked up without the space; when it is absent, the session value stays.
        // payroll_location has no such override.
        if (bundle != null && bundle.getString("adminOrglocation") != null) {
            orglocation = bundle.getString("adminOrglocation");
        }

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1: day 5 of month index 2 gives "5-3-" followed
        // by the year, with no zero padding.
        setDate(cal.get(Calendar.DAY_OF_MONTH) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR));
    }

    private void init() {
        card_total = findViewById(R.id.card_total);
        card_present = findViewById(R.id.card_present);
        card_absent = findViewById(R.id.card_absent);
        card_late = findViewById(R.id.card_late);
        card_notlogin = findViewById(R.id.card_notlogin);
        txt_totalemp = findViewById(R.id.txt_totalemp);
        txt_present = findViewById(R.id.txt_present);
        txt_absent = findViewById(R.id.txt_absent);
        txt_latemarks = findViewById(R.id.txt_latemarks);
        txt_notlogin = findViewById(R.id.txt_notlogin);
        txt_date = findViewById(R.id.txt_date);
        layout_date = findViewById(R.id.layout_date);
        card_total.setOnClickListener(this);
        card_present.setOnClickListener(this);
        card_absent.setOnClickListener(this);
        card_late.setOnClickListener(this);
        card_notlogin.setOnClickListener(this);
        layout_date.setOnClickListener(this);
    }

    /**
     * Shows the date (d-M-yyyy, unpadded, as DailyReport's own picker writes it) and loads its
     * counts.
     */
    private void setDate(String newDate) {
        date = newDate;
        txt_date.setText(date);
        // When offline, the new date is still displayed but the counts keep their previous values.
        if (ConstantVariables.haveNetworkConnection(this)) {
            getDailySummary();
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void getDailySummary() {
        // A new dialog per request; the field keeps only the latest, which Success or Error
        // dismisses. Being cancelable, it may be closed early by the user while the request still
        // runs.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("date", date);
        request.addProperty("orglocation", orglocation);
        request.addProperty("payroll_location", payroll_location);
        networkCaller.getDailySummary(RetroFetcher, GetDailySummaryConstant, request);
    }

    private void datepicker() {
        Calendar cal = Calendar.getInstance();
        // The picker always opens on today, not on the date currently shown.
        new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                setDate(day + "-" + (month + 1) + "-" + year);
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onClick(View v) {
        // Each card passes a filter name that must match one of the flag keys openReport loops
        // over.
        int id = v.getId();
        if (id == R.id.layout_date) {
            datepicker();
        } else if (id == R.id.card_total) {
            openReport("all");
        } else if (id == R.id.card_present) {
            openReport("present");
        } else if (id == R.id.card_absent) {
            openReport("absent");
        } else if (id == R.id.card_late) {
            openReport("late");
        } else if (id == R.id.card_notlogin) {
            openReport("notlogin");
        }
    }

    /**
     * DailyReport reads every one of these extras and sends them on, so each is given: "1" for
     * the chosen filter, "" for the rest.
     */
    private void openReport(String filter) {
        Bundle extras = new Bundle();
        extras.putString("date", date);
        for (String flag : new String[]{"present", "absent", "late", "notlogin", "all"}) {
            // E.g. the late card gives late="1" and present, absent, notlogin and all set to "";
            // the total card selects "all".
            extras.putString(flag, flag.equals(filter) ? "1" : "");
        }
        extras.putString("jobtype", "");
        extras.putString("filter_type", "");
        extras.putString("filter_detail_type", "");
        extras.putString("user_status", "");
        extras.putString("liveTracking", "");
        Intent intent = new Intent(this, DailyReport.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == GetDailySummaryConstant) {
            ExtractDailySummaryData(response);
        }
    }

    /**
     * Reply data: {total, present, absent, late, notlogin}, each a count.
     */
    private void ExtractDailySummaryData(Response<ResponseBody> response) {
        try {
            // The caller already checked body() for null; string() consumes it, so it is read once
            // here.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // data is re-parsed from its string form; if it is missing, optString gives "" and
                // the JSONException below leaves the counts unchanged.
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                // A missing count shows "0".
                txt_totalemp.setText(data.optString("total", "0"));
                txt_present.setText(data.optString("present", "0"));
                txt_absent.setText(data.optString("absent", "0"));
                txt_latemarks.setText(data.optString("late", "0"));
                txt_notlogin.setText(data.optString("notlogin", "0"));
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        // Outside the try, so the dialog closes even when parsing fails or the status is not
        // success.
        progressBar.dismiss();
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // Covers both transport failures and HTTP errors, so the toast may show text such as "HTTP
        // 404 Not Found".
        progressBar.dismiss();
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back, returning to whatever screen opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
