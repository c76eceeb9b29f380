/*
 * Shows one employee's holidays and week-offs for a month in two vertical lists. onCreate reads
 * empid, month, monthname and year from the intent extras and sets the title. getHolidays then
 * posts {empid, month, year} under identifier 1002. Success sends the reply to ExtractHolidayData,
 * which parses data.dates into rv_holiday and data.dates1 into rv_weekoff, reusing the models
 * field for both. Error and a non-success status close the spinner and show a toast.
 */
package com.teltetix.aboxadmin.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.teltetix.aboxadmin.adapter.HolidayAdapter;
import com.teltetix.aboxadmin.model.HolidayModel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class HolidayActivity extends AppCompatActivity implements ResponseCarrier {
    ArrayList<HolidayModel> models = new ArrayList<>();
    LinearLayoutManager layoutManager;
    RecyclerView rv_holiday, rv_weekoff;
    HolidayAdapter adapter;
    ProgressDialog progressBar;
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    /**
     * Identifier that Success uses to route the holiday reply to ExtractHolidayData.
     */
    private final int GetHolidaysConstant = 1002;
    String empid, month, year,empname,monthname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday);
        init();
        initVariable();
        // If the bundle holds no entries, the four fields stay null and no title is set, but
        // getHolidays still runs with those null values.
        Bundle bundl = getIntent().getExtras();
        if (!bundl.isEmpty()) {
            empid = bundl.getString("empid");
            month = bundl.getString("month");
            monthname = bundl.getString("monthname");
            year = bundl.getString("year");
            // With monthname "March", the title reads "Holidays :   March  " followed by the year,
            // with three spaces after the colon and two before the year.
            setTitle("Holidays :   " + monthname+"  " +year);
        }
        getHolidays();
        // Shows the Up arrow, which onOptionsItemSelected maps to Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private void init() {
        rv_holiday = findViewById(R.id.rv_holiday);
        rv_weekoff = findViewById(R.id.rv_weekoff);
    }
    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }
    private void getHolidays() {
        progressBar = new ProgressDialog(HolidayActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        // Null fields become JSON null through Gson's addProperty, so all three keys are always
        // present in the request.
        request.addProperty("empid", empid);
        request.addProperty("month", month);
        request.addProperty("year", year);
        networkCaller.getHolidays(RetroFetcher, GetHolidaysConstant, request);
    }
    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {
            case GetHolidaysConstant:
                ExtractHolidayData(Response);
                break;
        }
    }
    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
    private void ExtractHolidayData(Response<ResponseBody> response) {
        try {
            String mainData = response.body().string();
            JSONObject jobj = new JSONObject(mainData);
            // The status match ignores case; a missing status reads as "" and goes to the else
            // branch.
            if (jobj.optString("status").equalsIgnoreCase("success")) {
                // A missing data key gives "" here, and parsing it throws JSONException into the
                // catch.
                JSONObject jsonData = new JSONObject(jobj.optString("data"));
                // dates feeds the holiday list; Gson turns a missing key's "" into null rather
                // than an empty list.
                models = new Gson().fromJson(jsonData.optString("dates"), new TypeToken<ArrayList<HolidayModel>>() {
                }.getType());
                setNonEmptyHolidayList();
                // The spinner closes once the holiday list is bound, before the week-off data is
                // parsed.
                progressBar.dismiss();
                // Reassigning models points the field at the dates1 list; the list object already
                // given to the holiday adapter is left as it was.
                models = new Gson().fromJson(jsonData.optString("dates1"), new TypeToken<ArrayList<HolidayModel>>() {
                }.getType());
               setNonEmptyWeekoffList();

            } else {
                progressBar.dismiss();
                Toast.makeText(this, jobj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    private void setNonEmptyHolidayList() {
        // Each RecyclerView needs its own LayoutManager, because one instance cannot be attached
        // to two views; so a new one is made here and again for the week-off list.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_holiday.setLayoutManager(layoutManager);
        adapter = new HolidayAdapter(this, models);
        rv_holiday.setAdapter(adapter);

    }
    private void setNonEmptyWeekoffList() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_weekoff.setLayoutManager(layoutManager);
        // After both calls, the layoutManager and adapter fields hold the week-off instances,
        // while rv_holiday keeps its own.
        adapter = new HolidayAdapter(this, models);
        rv_weekoff.setAdapter(adapter);

    }
}
