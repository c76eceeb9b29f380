/*
 * Shows the per-day product log for one employee and group, whose ids arrive as the intent extras
 * "empid" and "gid". The date label starts at today's date in d-M-yyyy form and can be changed
 * through a date picker. Pressing Go sends the date, empid and gid to the network caller under
 * request code 1007. Success unwraps a nested "data" object, parses its inner "data" array into
 * DailyLogModel items with Gson, and rebuilds the list, showing the no-record text instead when
 * the list is empty. Error and non-success replies close the spinner and show a toast.
 */
package com.teltetix.aboxadmin.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.adapter.DailyLogAdapter;
import com.teltetix.aboxadmin.model.DailyLogModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DailyLogReport extends AppCompatActivity implements ResponseCarrier {
    TextView txt_datepicker, txt_record;
    Button btn_go;
    DatePickerDialog datePickerDialog;
    /**
     * Hold the current year and zero-based month from onCreate; the picker reads its own calendar
     * instead.
     */
    int year, month;
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    SessionManager session;
    ProgressDialog progressBar;
    /**
     * Each successful parse replaces this list outright instead of appending to it.
     */
    ArrayList<DailyLogModel> dailyLogModels = new ArrayList<>();
    RecyclerView rcv_dailylog;
    DailyLogAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Request code linking getDailyLog's call to its reply in Success.
     */
    private final int GetDailyLogConstant = 1007;
    String empid,gid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_log_report);
        setTitle("Daily Product Report");
        // Both ids are read once here and reused for every request made from this screen.
        Bundle extras = getIntent().getExtras();
        empid = extras.getString("empid");
        Log.d("empiddaily", empid);
        gid = extras.getString("gid");
        Log.d("giddaily", gid);
        initWidgets();
        initVariable();

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        int currentday = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, hence the +1. There is no zero padding: day 5 with month
        // index 2 shows "5-3-" followed by the year.
        txt_datepicker.setText(currentday + "-" + (month + 1) + "-" + year);
        txt_datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker();
            }
        });
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDailyLog();
            }
        });
    }

    private void initWidgets() {
        txt_datepicker = findViewById(R.id.txt_datepickerlog);
        btn_go = findViewById(R.id.btn_golog);
        txt_record = findViewById(R.id.txt_record);
        rcv_dailylog = findViewById(R.id.rcv_dailylog);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initVariable() {
        session = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * The picker always opens on today, not on the date already in the label. The chosen day is
     * written back in the same unpadded day-month-year form.
     */
    public void datepicker() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                // The leading "" makes the whole expression string concatenation rather than
                // integer addition.
                txt_datepicker.setText("" + selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a new spinner for each press of Go; Success or Error closes it when the reply arrives.
     */
    private void getDailyLog() {
        progressBar = new ProgressDialog(DailyLogReport.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject jsonObject = new JsonObject();

        // The label text is sent exactly as displayed, so the server receives the unpadded
        // d-M-yyyy form.
        jsonObject.addProperty("date", txt_datepicker.getText().toString());
        jsonObject.addProperty("empid", empid);
        jsonObject.addProperty("gid", gid);
        // The reply returns through Success or Error tagged with GetDailyLogConstant.
        networkCaller.getDailyLog(RetroFetcher, GetDailyLogConstant, jsonObject);

    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Only the daily-log request code is handled; any other identifier is ignored.
        switch (Identifier) {
            case GetDailyLogConstant:
                ExtractDailyLogListdata(response);
                break;
        }
    }

    public void ExtractDailyLogListdata(Response<ResponseBody> response) {

        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                // The top-level "data" is read as a string and parsed again as an object, whose
                // own "data" field holds the record array, as in
                // {"status":"success","data":{"data":[...]}}.
                JSONObject dataobject = new JSONObject(jsonObject.optString("data"));

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic ArrayList<DailyLogModel>
                // type, which Gson needs to build model objects rather than plain maps.
                Type type = new TypeToken<ArrayList<DailyLogModel>>() {
                }.getType();
                dailyLogModels = gson.fromJson(dataobject.optString("data"), type);
                Log.d("qtysize", String.valueOf(dailyLogModels.size()));
                // The spinner is closed before the list is rebuilt, so the UI is unblocked even
                // while the adapter is being set.
                progressBar.dismiss();
                setNonEmptyDailyLoglist();
            } else {
                progressBar.dismiss();
                Toast.makeText(DailyLogReport.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(DailyLogReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Swaps visibility: an empty list shows txt_record and hides the RecyclerView, and any items
     * do the reverse. A new layout manager and adapter are attached on every call, so a second Go
     * replaces the earlier rows.
     */
    private void setNonEmptyDailyLoglist() {

        if (dailyLogModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_dailylog.setVisibility(View.GONE);

        } else {
            txt_record.setVisibility(View.GONE);
            rcv_dailylog.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(DailyLogReport.this, RecyclerView.VERTICAL, false);
        rcv_dailylog.setLayoutManager(layoutManager);
        adapter = new DailyLogAdapter(this, dailyLogModels);
        rcv_dailylog.setAdapter(adapter);
    }

    private void setNonEmptyAllDailyLoglist() {

        if (dailyLogModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_dailylog.setVisibility(View.GONE);

        } else {
            txt_record.setVisibility(View.GONE);
            rcv_dailylog.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(DailyLogReport.this, RecyclerView.VERTICAL, false);
        rcv_dailylog.setLayoutManager(layoutManager);
        adapter = new DailyLogAdapter(this, dailyLogModels);
        rcv_dailylog.setAdapter(adapter);
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // progressBar is the dialog opened in getDailyLog.
        progressBar.dismiss();
        Toast.makeText(DailyLogReport.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
