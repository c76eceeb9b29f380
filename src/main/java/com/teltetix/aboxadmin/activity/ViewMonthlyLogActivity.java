/*
 * Shows an employee's attendance for one month as a pull-to-refresh list, headed by a late-mark
 * total. onCreate reads employee, month, year and the present, absent and late values from the
 * intent extras. Whenever a connection exists, it posts them through the registration network
 * caller under identifier 1008. Success passes the reply to ExtractMonthlyReportData, which fills
 * the late-mark label and the model list, then setNonEmptydailyreport rebuilds the adapter in
 * monthly mode. The shared progress dialog is created per request and dismissed by the reply
 * handlers, while pull to refresh repeats the same request.
 */
package com.teltetix.aboxadmin.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.ConstantVariables;
import com.teltetix.aboxadmin.adapter.DailyRepAdapter;
import com.teltetix.aboxadmin.model.dailyreportmodel;
import com.itextpdf.text.Document;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Acts as the ResponseCarrier for its own network caller, so this instance's Success and Error
 * receive the outcome of each request it sends.
 */
public class ViewMonthlyLogActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, DailyRepAdapter.ItemClick {
    RecyclerView rcv_monthlyreport;
    /**
     * Reassigned, not appended, by each successful parse, so repeated refreshes never stack
     * duplicate rows.
     */
    ArrayList<dailyreportmodel> monthlyModels = new ArrayList<>();
    DailyRepAdapter adapter;
    LinearLayoutManager layoutManager;
    TextView txt_statusname, txt_record, txt_latemarksum;
    Toolbar toolbar;
    /**
     * Tags the monthly request and is matched in Success to route its reply.
     */
    private final int GetmonthlyreportConstant = 1008;
    /**
     * These hold the extras: the present, absent and late values are sent back in the request
     * body, while the name becomes the header text.
     */
    String late, absent, present, date, empname;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    String empid, month, year, monthly, daily, monthname, empname1, empid1, month1, year1, present1, absent1, late1, monthname1;
    ProgressDialog progressBar;
    SwipeRefreshLayout  swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_monthly_log);
        init();
        initVariable();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Refreshing resends the request without checking the connection; the spinner stops when
        // the list is rebuilt, or when the request is refused or fails.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMonthlyreport();
            }
        });

        // An empty bundle leaves every field null, so the request is sent with JSON null values
        // and the title keeps its default.
        Bundle bundle = getIntent().getExtras();
        if(!bundle.isEmpty()){
            empid = bundle.getString("empid");
            empname = bundle.getString("empname");
            month = bundle.getString("month");
            monthname = bundle.getString("monthname");
            year = bundle.getString("year");
            present = bundle.getString("present");
            absent = bundle.getString("absent");
            late = bundle.getString("late");
            date = bundle.getString("date");
            Log.d("kkkkkk",monthname);
            txt_statusname.setText(empname);
            setTitle("Monthly Log  " + monthname + "  " + year);

        }
        // Unlike the mispunch screen, any connection is enough here; there is no speed check
        // before the first fetch.
        if (ConstantVariables.haveNetworkConnection(this)){
            getMonthlyreport();
        }else{
            ConstantVariables.openDialog(this);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



    }

    private void init() {
        txt_statusname = findViewById(R.id.txt_statusname);
        txt_record = findViewById(R.id.txt_record);
        rcv_monthlyreport = findViewById(R.id.rcv_monthlyreport);
        swipeRefreshLayout = findViewById(R.id.swip_monthlyreport);
        txt_latemarksum = findViewById(R.id.txt_latemarksum);
    }

    private void initVariable() {
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Clicks are received but nothing is dispatched on them.
        view.getId();
    }


    private static final int REQUEST_PERMISSIONS = 100;

    /**
     * Storage access is requested only when both storage permissions are denied, together with the
     * camera, and only if no rationale is due for both. Otherwise just the camera permission is
     * checked, and any request uses code 100.
     */
    private void checkPermissionpdf() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                WRITE_EXTERNAL_STORAGE);
        int permissionCheck1 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED && permissionCheck1 != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
            }
        } else {
            int permissionCheck2 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            if (permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)) {
                    Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
                }
            }
        }
    }

    /**
     * Writes fixed title, subject, keywords, author and creator values into the metadata of the
     * given iText document, which it expects to be already created.
     */
    public void addMetaData(Document document) {
        document.addTitle("RESUME");
        document.addSubject("Person Info");
        document.addKeywords("Personal,\tEducation, Skills");
        document.addAuthor("TAG");
        document.addCreator("TAG");
    }

    /**
     * Each call shows a new cancelable dialog, which is dismissed once the reply is handled or the
     * request fails.
     */
    private void getMonthlyreport() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        // Besides the period keys, the body carries the present, absent and late values from the
        // extras.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("empid", empid);
        jsonObject.addProperty("month", month);
        jsonObject.addProperty("year", year);
        jsonObject.addProperty("present", present);
        jsonObject.addProperty("absent", absent);
        jsonObject.addProperty("late", late);
        // Returns immediately; the answer comes to Success or Error tagged
        // GetmonthlyreportConstant.
        networkCaller.get_MonthlyAttendancebeta(RetroFetcher, GetmonthlyreportConstant, jsonObject);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Any identifier other than the monthly one is ignored.
        switch (Identifier) {
            case GetmonthlyreportConstant:
                ExtractMonthlyReportData(Response);
                break;

        }
    }

    public void ExtractMonthlyReportData(Response<ResponseBody> response) {


        try {
            // The response body is consumed by this single string read and cannot be read again.
            JSONObject jsonObject = new JSONObject(response.body().string());
            // Case is ignored in the status check, so "SUCCESS" also counts as success.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                // A missing latemarksum becomes an empty string through optString, so the label
                // then reads "Latemarks : " with nothing after it.
                String latemarksum = jsonObject1.optString("latemarksum");
                txt_latemarksum.setText("Latemarks : "+latemarksum);
                // Each element of the attendance array becomes one dailyreportmodel row.
                monthlyModels = new Gson().fromJson(jsonObject1.optString("attendance"), new TypeToken<ArrayList<dailyreportmodel>>() {
                }.getType());
                setNonEmptydailyreport();
                progressBar.dismiss();
                Log.d("aaaaaaaa", monthlyModels.toString());
            } else {
                // When the server refuses, both spinners stop, its message is toasted, and the
                // previous list is kept.
                progressBar.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            // Parse or read failures are only printed; neither the dialog nor the refresh spinner
            // changes on this path.
            e.printStackTrace();
        }
    }

    private void setNonEmptydailyreport() {

        // An empty list swaps the RecyclerView for the no-record text.
        if (monthlyModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_monthlyreport.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_monthlyreport.setVisibility(View.VISIBLE);
        }
        // The layout manager and adapter are recreated on each reply rather than updated in place.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_monthlyreport.setLayoutManager(layoutManager);

        // Monthly mode passes two empty strings to the shorter adapter constructor, unlike the
        // mispunch screen, which passes the full set of request fields.
        adapter = new DailyRepAdapter(this, monthlyModels, this,"monthly","","");
        rcv_monthlyreport.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);

    }


    @Override
    public void Error(Throwable throwable, int Identifier) {
        // A transport failure closes the dialog, stops the refresh spinner and toasts the
        // exception message.
        progressBar.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ItemClick(dailyreportmodel listmodel, String empname) {

    }
}
