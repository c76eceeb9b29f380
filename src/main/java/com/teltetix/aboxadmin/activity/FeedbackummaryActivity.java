/*
 * Lets the user pick a from date and a to date and fetch average feedback for that range: for
 * every employee, or, when the "gid" extra is "24", for the single employee in the "empid" extra.
 * Both date labels start at today as d-M-yyyy text, and the go button sends whatever text they
 * hold as fromdate and todate. Each request has its own identifier, so Success can send the reply
 * to the parser for that payload. Both parsers fill the same RecyclerView and empty-state label,
 * each with its own adapter. The progress dialog shown for a request is dismissed by the parser or
 * by Error.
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
import com.teltetix.aboxadmin.adapter.EmpFeedbackAdapter;
import com.teltetix.aboxadmin.adapter.SingleEmpFeedAdapter;
import com.teltetix.aboxadmin.model.EmpFeedbackModel;
import com.teltetix.aboxadmin.model.SingleEmpFeedModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FeedbackummaryActivity extends AppCompatActivity implements ResponseCarrier {

    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    /**
     * The two identifiers must differ: Success uses them to tell an all-employee reply from a
     * single-employee one.
     */
    private final int GetEmpAvgFeedback = 1007;
    private final int GetOneEmpAvgFeedback = 1006;
    TextView txt_date1, txt_date2, txt_record;
    DatePickerDialog datePickerDialog;
    /**
     * Set from the current date in onCreate and used only for the first label text. Each picker
     * reads its own fresh Calendar.
     */
    int year, month;
    ArrayList<EmpFeedbackModel> empFeedbackModels = new ArrayList<>();
    ArrayList<SingleEmpFeedModel> singleEmpFeedModels = new ArrayList<>();
    LinearLayoutManager layoutManager;
    RecyclerView rcv_feedsummary;
    ProgressDialog progressBar;
    EmpFeedbackAdapter adapter;
    SingleEmpFeedAdapter feedAdapter;
    /**
     * Both stay null when the intent carries no extras. gid chooses the request in ValidateData,
     * and empid is sent only with the single-employee request.
     */
    String gid, empid;
    Button btn_rcvgo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbackummary);
        setTitle("Feedback Summary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initWidgets();
        initVariable();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gid = bundle.getString("gid");
            empid = bundle.getString("empid");
        }

        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the +1. Parts are not zero-padded: day 5 with
        // Calendar.MONTH 2 gives "5-3-" followed by the four-digit year.
        txt_date1.setText(day + "-" + (month + 1) + "-" + year);
        txt_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker1();
            }
        });
        txt_date2.setText(day + "-" + (month + 1) + "-" + year);
        txt_date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker();
            }
        });

        // The go button is the only trigger. Nothing is fetched when the screen opens.
        btn_rcvgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidateData();
            }
        });


    }

    private void initWidgets() {
        txt_date1 = findViewById(R.id.txt_date1);
        txt_date2 = findViewById(R.id.txt_date2);
        txt_record = findViewById(R.id.txt_record);
        rcv_feedsummary = findViewById(R.id.rcv_feedsummary);
        btn_rcvgo = findViewById(R.id.btn_rcvgo);
    }

    /**
     * gid "24" asks for the single-employee average. Every other value, whether it is one of the
     * listed "26", "22" and "23" or not, sends the all-employee request.
     */
    private void ValidateData() {
        if (txt_date1.equals("")) {
            txt_date1.setError("Select Date");
            return;
        } else if (txt_date2.equals("")) {
            txt_date2.setError("Select date");
            return;
        } else if (gid.equals("24")) {
            getOneEmpAvgFeedback();
        } else if (gid.equals("26") || gid.equals("22") || gid.equals("23")) {
            getEmpAvgFeedback();
        } else {
            getEmpAvgFeedback();
        }
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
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
     * Opens at today's date rather than at the date shown in txt_date1. The chosen date overwrites
     * txt_date1 in the same d-M-yyyy form used in onCreate. The local year, month and day hide the
     * fields of the same names.
     */
    public void datepicker1() {
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                txt_date1.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Same as datepicker1, but for the to date in txt_date2.
     */
    public void datepicker() {
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                txt_date2.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * A new progress dialog is created for every press of go. The label texts are sent exactly as
     * shown, with no empid, so the result covers all employees.
     */
    private void getEmpAvgFeedback() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//use a spinner
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("fromdate", txt_date1.getText().toString());
        request.addProperty("todate", txt_date2.getText().toString());
        networkCaller.getEmpAvgFeed(RetroFetcher, GetEmpAvgFeedback, request);

    }

    /**
     * Same as getEmpAvgFeedback, plus the empid from the intent, and sent with its own identifier
     * so the reply reaches ExtractOneFeedbackListdata.
     */
    private void getOneEmpAvgFeedback() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//use a spinner
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("fromdate", txt_date1.getText().toString());
        request.addProperty("todate",txt_date2.getText().toString());
        request.addProperty("empid", empid);
        networkCaller.getOneEmpAvgFeed(RetroFetcher, GetOneEmpAvgFeedback, request);
    }

    /**
     * Expects the list under data.empavgfeedback. On any other status, or a reply that cannot be
     * read, the progress dialog is dismissed and a message is shown.
     */
    public void ExtractFeedbackListdata(Response<ResponseBody> response) {

        try {
            JSONObject js = new JSONObject(response.body().string());
            String Status = js.optString("status");
            if (Status.equalsIgnoreCase("success")) {
                JSONObject jsonObject = new JSONObject(js.optString("data"));
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<EmpFeedbackModel>>() {
                }.getType();
                // Replaces the previous all-employee list. The single-employee list is left as it
                // was, but it is no longer shown once the adapter below is set.
                empFeedbackModels = gson.fromJson(jsonObject.optString("empavgfeedback"), type);
                progressBar.dismiss();
                setNonEmptyFeedbacklist();
            } else {
                progressBar.dismiss();
                Toast.makeText(FeedbackummaryActivity.this, js.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(FeedbackummaryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shares txt_record and rcv_feedsummary with the single-employee view, so whichever reply is
     * parsed last decides what the screen shows. A new layout manager and adapter are built on
     * each call.
     */
    private void setNonEmptyFeedbacklist() {
        if (empFeedbackModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_feedsummary.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_feedsummary.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_feedsummary.setLayoutManager(layoutManager);
        adapter = new EmpFeedbackAdapter(FeedbackummaryActivity.this, empFeedbackModels);
        rcv_feedsummary.setAdapter(adapter);
    }

    /**
     * Same envelope as ExtractFeedbackListdata, with the list under data.singleempavg.
     */
    public void ExtractOneFeedbackListdata(Response<ResponseBody> response) {

        try {
            JSONObject js = new JSONObject(response.body().string());
            String Status = js.optString("status");
            if (Status.equalsIgnoreCase("success")) {
                JSONObject jsonObject = new JSONObject(js.optString("data"));
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<SingleEmpFeedModel>>() {
                }.getType();
                singleEmpFeedModels = gson.fromJson(jsonObject.optString("singleempavg"), type);
                progressBar.dismiss();
                setNonEmptyOneFeedbacklist();
                // Logged after the list is shown. Only the row count is written.
                Log.d("feedsizeone", String.valueOf(singleEmpFeedModels.size()));
            } else {
                progressBar.dismiss();
                Toast.makeText(FeedbackummaryActivity.this, js.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(FeedbackummaryActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void setNonEmptyOneFeedbacklist() {
        if (singleEmpFeedModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_feedsummary.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_feedsummary.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_feedsummary.setLayoutManager(layoutManager);
        feedAdapter = new SingleEmpFeedAdapter(FeedbackummaryActivity.this, singleEmpFeedModels);
        rcv_feedsummary.setAdapter(feedAdapter);
    }


    /**
     * Routes each reply by the identifier its request was sent with. Any other identifier is
     * ignored and leaves the dialog open.
     */
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {

        switch (Identifier) {

            case GetEmpAvgFeedback:
                ExtractFeedbackListdata(response);
                break;

            case GetOneEmpAvgFeedback:
                ExtractOneFeedbackListdata(response);
                break;
        }

    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(FeedbackummaryActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
