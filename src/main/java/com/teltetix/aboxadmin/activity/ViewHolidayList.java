/*
 * Lets a user pick a month and year and then lists that employee's holidays and week-offs from the
 * server. onCreate requests the month and year choices at the same time. Their answers fill the
 * two spinners through parallel name and id lists, each starting with a placeholder, and preselect
 * the current month and year. Pressing Go sends the employee id from the intent with the selected
 * month and year text, and that answer fills two RecyclerViews: holidays from "dates" and
 * week-offs from "dates1". Every answer comes back through Success, routed by the identifier given
 * to its call, and the year and holiday requests share the one progressBar field.
 */
package com.teltetix.aboxadmin.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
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
import java.util.Arrays;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ViewHolidayList extends AppCompatActivity implements ResponseCarrier, View.OnClickListener{

    Spinner month,year;
    RecyclerView rcv_holidaylist,rv_weekoffholi;
    AppCompatButton btn_goholi;

    /**
     * The tags 1003, 1005 and 1007 let the single Success callback tell the month, year and
     * holiday answers apart.
     */
    private final int GetMonthConstant = 1003;
    private final int GetYearConstant = 1005;
    private final int GetHolidayList = 1007;

    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ProgressDialog progressBar;

    HolidayAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Reassigned twice for each holiday answer; once that answer is handled, models holds the
     * week-off list.
     */
    ArrayList<HolidayModel> models = new ArrayList<>();

    String month_new, year_new, user_id, empId;
    /**
     * Names and ids are parallel lists: the entry at an index in month_name belongs with the id at
     * the same index in month_id, and index 0 is the placeholder with id "0".
     */
    private ArrayList<String> month_name = new ArrayList<>();
    private ArrayList<String> month_id = new ArrayList<>();
    private ArrayList<String> year_name = new ArrayList<>();
    private ArrayList<String> year_id = new ArrayList<>();

    String monthId, yearId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_holiday_list);
        setTitle("Holiday List");

        init();
        initVariable();

        // The launching intent must carry extras with an "id" string, the employee id sent with
        // the holiday request.
        user_id = getIntent().getExtras().getString("id");
        Log.d("holiusrid",user_id);

        // Only getYear shows a progress dialog, so the month request runs without one.
        getMonth();
        getYear();

        btn_goholi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHolidayList();
            }
        });
    }

    private void init() {
        month = findViewById(R.id.spinner_monthholi);
        year = findViewById(R.id.spinner_yearholi);
        rcv_holidaylist = findViewById(R.id.rcv_holidaylist);
        btn_goholi = findViewById(R.id.btn_goholi);
        rv_weekoffholi = findViewById(R.id.rv_weekoffholi);

        // Needs an activity theme that provides an action bar, since the result is used without a
        // null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initVariable() {
        sessionManager = new SessionManager(ViewHolidayList.this);
        networkCaller = new RegiatrationNetworkCaller(this,this);

        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    private void getMonth() {
        JsonObject request = new JsonObject();

        networkCaller.getMonth(RetroFetcher,GetMonthConstant,request);
    }

    private void getYear() {
        progressBar = new ProgressDialog(ViewHolidayList.this);
        // Cancelable, so the user can close the dialog with back if no answer dismisses it.
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject request = new JsonObject();
        networkCaller.getYear(RetroFetcher,GetYearConstant,request);
    }

    private void getHolidayList() {
        // The selected items are null only while a spinner has no adapter or no entries, that is,
        // before the month or year answer has been handled.
        if (month.getSelectedItem() == null || year.getSelectedItem() == null) {
            Toast.makeText(ViewHolidayList.this, "Select month and year", Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar = new ProgressDialog(ViewHolidayList.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject request = new JsonObject();
        // empid comes from the intent; month and year are sent as display text, not as the ids
        // kept in month_id and year_id.
        request.addProperty("empid",user_id);
        // Sends the spinners' display text, including "--Select--" if the placeholder is still
        // selected. Go is refused above until both spinners have a selection.
        request.addProperty("month",month.getSelectedItem().toString());
        request.addProperty("year",year.getSelectedItem().toString());

        networkCaller.getHolidays(RetroFetcher,GetHolidayList,request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int identifier) {

        // An identifier that matches none of the three tags falls through, and its answer is
        // ignored.
        switch (identifier) {
            case GetMonthConstant:
                ExtractMothData(response);
                break;
            case GetYearConstant:
                ExtractYearData(response);
                break;

            case GetHolidayList:
                ExtractHolidayListData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int identifier) {
        // Dismisses whatever dialog progressBar currently holds; for a failed month request, that
        // is the one shown by getYear.
        progressBar.dismiss();
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

    }

    public void ExtractMothData(Response<ResponseBody> response1) {
        try {
            JSONObject object = new JSONObject(response1.body().string());

            if (object.optString("status").equalsIgnoreCase("success")) {
                // "data" is read as text and parsed a second time, so both a nested object and a
                // JSON-encoded string are accepted.
                JSONObject object1 = new JSONObject(object.optString("data"));

                // Clearing first means a repeated answer rebuilds the lists instead of appending
                // duplicates after the old entries.
                month_name.clear();
                month_id.clear();
                month_name.add("--Select--");
                month_id.add("0");

                JSONArray jsonArray1 = object1.getJSONArray("month");

                for (int i=0; i<jsonArray1.length(); i++) {

                    JSONObject jsonObject = jsonArray1.getJSONObject(i);
                    // getString throws if an entry lacks "month" or "id"; the catch then logs the
                    // error and the spinner is not updated, although the lists may already be
                    // partly filled.
                    month_name.add(jsonObject.getString("month"));
                    month_id.add(jsonObject.getString("id"));

                }
                setNonEmptymonthList();

            } else {
                Toast.makeText(ViewHolidayList.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    public void ExtractYearData(Response<ResponseBody> response1) {
        try {
            JSONObject object = new JSONObject(response1.body().string());

            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject object1 = new JSONObject(object.optString("data"));
                // The dialog is closed on each of the three paths here: success, a non-success
                // status, and a parse failure, which also shows the exception message.
                progressBar.dismiss();

                year_name.clear();
                year_id.clear();
                year_name.add("--Select year--");
                year_id.add("0");

                JSONArray jsonArray1 = object1.getJSONArray("year");

                for (int i=0; i<jsonArray1.length(); i++) {

                    JSONObject jsonObject = jsonArray1.getJSONObject(i);
                    year_name.add(jsonObject.getString("year"));
                    year_id.add(jsonObject.getString("id"));

                }
                setNonEmptyyearList();

            } else {
                progressBar.dismiss();
                Toast.makeText(ViewHolidayList.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            progressBar.dismiss();
            Toast.makeText(ViewHolidayList.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void ExtractHolidayListData(Response<ResponseBody> response1) {
        try {
            JSONObject object = new JSONObject(response1.body().string());

            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject object1 = new JSONObject(object.optString("data"));

                // The first list goes to the holiday RecyclerView before models is reused for the
                // week-off list from "dates1".
                models = new Gson().fromJson(object1.optString("dates"), new TypeToken<ArrayList<HolidayModel>>() {
                }.getType());

                setNonEmptyHolidayList();
                // The dialog is closed only on this success path; after a non-success status or a
                // parse failure, it stays up until the user cancels it.
                progressBar.dismiss();

                models = new Gson().fromJson(object1.optString("dates1"), new TypeToken<ArrayList<HolidayModel>>() {
                }.getType());

                setNonEmptyWeekoffList();

            } else {
                Toast.makeText(ViewHolidayList.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyHolidayList() {
        // Each answer builds a fresh layout manager and adapter, replacing the list shown before.
        layoutManager = new LinearLayoutManager(ViewHolidayList.this,LinearLayoutManager.VERTICAL,false);
        rcv_holidaylist.setLayoutManager(layoutManager);

        adapter = new HolidayAdapter(ViewHolidayList.this, models);
        rcv_holidaylist.setAdapter(adapter);
    }

    private void setNonEmptyWeekoffList() {
        layoutManager = new LinearLayoutManager(ViewHolidayList.this,LinearLayoutManager.VERTICAL,false);
        rv_weekoffholi.setLayoutManager(layoutManager);

        adapter = new HolidayAdapter(ViewHolidayList.this, models);
        rv_weekoffholi.setAdapter(adapter);
    }

    private void setNonEmptymonthList() {
        ArrayAdapter monthlist = new ArrayAdapter(this, android.R.layout.simple_spinner_item, month_name);
        monthlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(monthlist);

        // Index 0 is the "--Select--" placeholder, so the current month sits one further
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so in March it gives 2 and the selection is 3, the fourth
        // entry, which is March when the server lists the months in order from January.
        month.setSelection(currentMonth + 1);

        month_name.indexOf(String.valueOf(currentMonth));
        Log.d("index", String.valueOf(currentMonth));
        Log.d("index", Arrays.toString(new ArrayList[]{month_name}));
    }

    private void setNonEmptyyearList() {
        // Built from year_name, so the placeholder is at index 0 and the server's years follow in
        // the order they were received.
        ArrayAdapter yearlist = new ArrayAdapter(this, android.R.layout.simple_spinner_item, year_name);
        yearlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // setting adapter to spinner
        year.setAdapter(yearlist);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Picks the entry whose text equals the current four-digit year; indexOf gives -1 when
        // that year is not among the server's entries.
        year.setSelection(year_name.indexOf(String.valueOf(currentYear)));
    }


}
