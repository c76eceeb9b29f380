/*
 * Shows a quantity log report for a chosen date range. Two labels hold the from and to dates, and
 * each is set through its own date picker. The Go button reads both labels and, depending on the
 * gid passed in by the launching screen, asks RegiatrationNetworkCaller for either the general
 * list or one employee's list. Each request carries an identifier that comes back in Success,
 * which routes the response to the matching parser. The parser stores the decoded rows in
 * qtyLogModels and rebinds the RecyclerView through QtyLogAdapter. The progress dialog field is
 * shared between the request method that opens it and the parser that closes it.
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
import com.teltetix.aboxadmin.adapter.QtyLogAdapter;
import com.teltetix.aboxadmin.model.QtyLogModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class QuantityLogListActivity extends AppCompatActivity implements ResponseCarrier {
    /**
     * Request identifiers handed to the network caller with each call and matched in Success to
     * pick the parser, so the two values must stay distinct.
     */
    private final int GetQtyLogConstant = 1005;
    private final int GetSingleempQtyLogConstant = 1006;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    APIInterface RetroFetcher;
    LinearLayoutManager layoutManager;
    /**
     * gid and empid come from the launching intent's extras. gid chooses which request the Go
     * button sends, and empid is sent only by the single-employee request.
     */
    String gid, empid;
    QtyLogAdapter adapter;
    TextView txt_datepick, txt_datepick2, txt_record1;
    /**
     * Filled with today's year and zero-based month at creation and used only to build the initial
     * label text.
     */
    int year, month;
    Button btn_gone;
    DatePickerDialog datePickerDialog;
    RecyclerView rcv_qtylogr;
    /**
     * Starts empty and is replaced wholesale by each successful parse, never appended to.
     */
    ArrayList<QtyLogModel> qtyLogModels = new ArrayList<>();
    /**
     * Created anew by each request method and dismissed by the matching parser when the status is
     * success.
     */
    ProgressDialog progressBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantity_log_list);
        setTitle("Qty Log Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initWidgets();
        initVariable();
        
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gid = bundle.getString("gid");
            empid = bundle.getString("empid");
            Log.d("empiddash", empid);
            Log.d("gid", gid);
        }
        final Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // Both labels start at today in day-month-year form without zero padding, with the month
        // shifted up from Calendar's zero-based index: day 5 of month index 2 shows "5-3-"
        // followed by the year. The Go button sends these label texts as fromdate and todate, so
        // the server receives this format.
        txt_datepick.setText((dayOfMonth) + "-" + (month + 1) + "-" + year);
        txt_datepick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                datepicker();
            }
        });
        txt_datepick2.setText((dayOfMonth) + "-" + (month + 1) + "-" + year);
        txt_datepick2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker1();
            }
        });
        btn_gone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // gid "24" sends the single-employee request with empid. "26", "22", "23" and
                // every other value send the general list request, so the first branch and the
                // else branch behave the same.
                if (gid.equals("26") || gid.equals("22") || gid.equals("23")) {
                    getQtyLog(txt_datepick.getText().toString(), txt_datepick2.getText().toString());
                }
                else if (gid.equals("24")) {
                    getSingleempQtyLog(txt_datepick.getText().toString(), txt_datepick2.getText().toString());
                }
                else {
                    getQtyLog(txt_datepick.getText().toString(), txt_datepick2.getText().toString());
                }
            }
        });
    }
    
    private void initWidgets() {
        txt_datepick = findViewById(R.id.txt_datepick);
        txt_datepick2 = findViewById(R.id.txt_datepick2);
        txt_record1 = findViewById(R.id.txt_record1);
        rcv_qtylogr = findViewById(R.id.rcv_qtylogr);
        btn_gone = findViewById(R.id.btn_gone);
    }
    
    private void initVariable() {
        sessionManager = new SessionManager(this);
        
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Opens a picker that always starts on today's date rather than the date currently shown, and
     * writes the choice into the from-date label; datepicker1 does the same for the to-date label.
     * Both assign the datePickerDialog field, so it holds whichever dialog opened last.
     */
    public void datepicker() {
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1, which keeps the text in the
                        // same format set in onCreate.
                        txt_datepick.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }
                }, year, month, dayOfMonth);
        datePickerDialog.show();
    }
    
    public void datepicker1() {
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        txt_datepick2.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }
                }, year, month, dayOfMonth);
        datePickerDialog.show();
    }
    
    /**
     * Shows a cancellable spinner, then posts fromdate and todate as a JSON body. The response
     * returns through Success with GetQtyLogConstant and is handled by ExtractQtyLogListdata.
     */
    private void getQtyLog(String date1, String date2) {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("fromdate", date1);
        request.addProperty("todate", date2);
        networkCaller.getQtylist(RetroFetcher, GetQtyLogConstant, request);
    }
    
    private void getSingleempQtyLog(String date1, String date2) {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("fromdate", date1);
        request.addProperty("todate", date2);
        // Same body as getQtyLog plus empid, tagged with GetSingleempQtyLogConstant so that
        // Success routes it to ExtractSingleQtyLogListdata.
        request.addProperty("empid", empid);
        networkCaller.getSingleQtylist(RetroFetcher, GetSingleempQtyLogConstant, request);
    }
    
    /**
     * Reads the whole body as text, then requires status "success" in any letter case. "data" is
     * fetched with optString and parsed again, which works whether the server sends a nested
     * object or a JSON-encoded string. The "qtylist" array inside it is mapped by Gson into
     * QtyLogModel items. Any other status shows the server's "message" as a toast, and read or
     * parse errors are only printed.
     */
    public void ExtractQtyLogListdata(Response<ResponseBody> body) {
        try {
            JSONObject jsonObject = new JSONObject(body.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject dataObj = new JSONObject(jsonObject.optString("data"));
                qtyLogModels = new Gson().fromJson(dataObj.optString("qtylist"), new TypeToken<ArrayList<QtyLogModel>>() {
                }.getType());
                Log.d("qtysize", String.valueOf(qtyLogModels.size()));
                progressBar.dismiss();
                setNonEmptyQtyLoglist();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Shows the no-record text when the list is empty and the RecyclerView otherwise. It then
     * builds a fresh vertical layout manager and adapter over the current list, so each load
     * replaces what was shown before.
     */
    private void setNonEmptyQtyLoglist() {
        if (qtyLogModels.size() == 0) {
            txt_record1.setVisibility(View.VISIBLE);
            rcv_qtylogr.setVisibility(View.GONE);
        }
        else {
            txt_record1.setVisibility(View.GONE);
            rcv_qtylogr.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_qtylogr.setLayoutManager(layoutManager);
        adapter = new QtyLogAdapter(this, qtyLogModels);
        rcv_qtylogr.setAdapter(adapter);
    }
    
    /**
     * Same flow as ExtractQtyLogListdata, but the list is read from the "singleempqty" key.
     */
    public void ExtractSingleQtyLogListdata(Response<ResponseBody> body) {
        try {
            JSONObject jsonObject = new JSONObject(body.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject dataObj = new JSONObject(jsonObject.optString("data"));
                // Only the key differs from the general parser. The result goes to
                // setNonEmptySingleQtyLoglist, which toggles visibility and rebinds the list the
                // same way.
                qtyLogModels = new Gson().fromJson(dataObj.optString("singleempqty"), new TypeToken<ArrayList<QtyLogModel>>() {
                }.getType());
                progressBar.dismiss();
                setNonEmptySingleQtyLoglist();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    
    private void setNonEmptySingleQtyLoglist() {
        if (qtyLogModels.size() == 0) {
            txt_record1.setVisibility(View.VISIBLE);
            rcv_qtylogr.setVisibility(View.GONE);
        }
        else {
            txt_record1.setVisibility(View.GONE);
            rcv_qtylogr.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_qtylogr.setLayoutManager(layoutManager);
        adapter = new QtyLogAdapter(this, qtyLogModels);
        rcv_qtylogr.setAdapter(adapter);
    }
    
    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Dispatches on the identifier sent with the request, and any other identifier is ignored.
        switch (Identifier) {
            case GetQtyLogConstant:
                ExtractQtyLogListdata(Response);
                break;
            case GetSingleempQtyLogConstant:
                ExtractSingleQtyLogListdata(Response);
        }
    }
    
    @Override
    public void Error(Throwable throwable, int Identifier) {
    
    
    }
}
