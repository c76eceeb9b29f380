/*
 * Lets a user add a holiday by date and title, and shows recent holidays in a list. onCreate loads
 * the logged-in user from SessionManager, requests recent holidays for that user tagged
 * GetHolidayConstant, and fills the date field with today. Submitting validates the title, sends
 * it with the field's date tagged GetAddHolidayConstant, then clears the title. Replies return
 * through Success, which picks the parser by tag. Error closes the current dialog and shows the
 * failure message. Each request opens a fresh progress dialog stored in the shared progressBar
 * field.
 */
package com.teltetix.aboxadmin.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.teltetix.aboxadmin.adapter.NewHolidayAdapter;
import com.teltetix.aboxadmin.model.NewHolidayModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class NewHolidayActivity extends AppCompatActivity implements ResponseCarrier,View.OnClickListener {

    SessionManager session;
    /**
     * holiday_id starts at "0" and is sent as the id of each add request; nothing in this class
     * reassigns it.
     */
    String user_name, user_mail,user_id,usr_pass,holiday_id = "0";

    /**
     * Request tags that Success switches on; they must be distinct compile-time constants within
     * this class.
     */
    private final int GetHolidayConstant = 1006;
    APIInterface RetroFetcher;
    EditText edt_date,edt_holidaytitle;
    RegiatrationNetworkCaller networkCaller;
    ProgressDialog  progressBar;
    ImageView img_date;
    AppCompatButton btn_viewallholiday,btn_sub,btn_cancel;
    RecyclerView rcv_addHOliday;

    LinearLayoutManager layoutManager;
    NewHolidayAdapter adapter;
    ArrayList<NewHolidayModel>holidayModels = new ArrayList<>();
    /**
     * Today's month (zero based) and year, set in onCreate; datepicker reads its own local copies
     * instead.
     */
    int month;
    int year;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_holiday);
        setTitle("Add Holiday");
        init();
        // initVariables must come before the session read below, because it creates session.
        initVariables();
        // Read before getRecentHolidays, which sends user_id. Log.d throws on a null message, so
        // name and user_id must be present in the session.
        HashMap<String, String> user = session.getUserDetails();
        user_name = user.get("name");
        user_mail = user.get("email");
        user_id = user.get("user_id");
        usr_pass = user.get("pass_code");
        Log.d("nameh",user_name);
        Log.d("idholiday",user_id);

        getRecentHolidays();

        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH); // Note: zero based!
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The format is day-month-year with no zero padding: day 5 in month index 2 shows as 5-3-
        // followed by the year. addHoliday sends this text unchanged.
        edt_date.setText((day)+"-"+(month+1)+"-"+year);
        img_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker();
            }
        });
    }

    private void init(){
        edt_date = findViewById(R.id.edt_date);
        edt_holidaytitle = findViewById(R.id.edt_holidaytitle);
        img_date = findViewById(R.id.img_date);
        btn_sub = findViewById(R.id.btn_sub);
        btn_cancel = findViewById(R.id.btn_cancel);
        rcv_addHOliday = findViewById(R.id.rcv_addHOliday);
        btn_viewallholiday = findViewById(R.id.btn_viewallholiday);
        // The activity handles all three button clicks itself, in onClick.
        btn_sub.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_viewallholiday.setOnClickListener(this);
        // Shows the up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void initVariables(){
        session = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }


    /**
     * TextUtils.isEmpty checks only length, so a title made of spaces passes and is sent. An empty
     * title gets an inline error and no request is made.
     */
    private void ValidateData(){
        if (TextUtils.isEmpty(edt_holidaytitle.getText().toString())){
            edt_holidaytitle.setError("Enter Holiday Name");
        }else {
            addHoliday();
        }
    }

    private void ClearData(){
        edt_holidaytitle.setText("");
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sub) {
                ValidateData();
                // Runs right after ValidateData. addHoliday has already copied the field text into
                // the request, so this does not change what is sent. Only the title is cleared: the
                // date stays, so a later submit without picking a date sends the date shown.
                ClearData();
        } else if (id == R.id.btn_cancel) {
        } else if (id == R.id.btn_viewallholiday) {
                Intent intent = new Intent(getApplicationContext(), ViewHolidayList.class);
                Bundle bundle = new Bundle();
                // ViewHolidayList receives the user id under the key "id".
                bundle.putString("id",user_id);
                intent.putExtras(bundle);
                startActivity(intent);
        }
    }

    /**
     * The dialog opens on today's date, not on the date currently in edt_date; its local year,
     * month and day hide the fields with the same names.
     */
    public void datepicker(){
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH); // Note: zero based!
        int day = cal.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this,R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

                // Same unpadded day-month-year format as onCreate, with the zero-based month
                // shifted up by one.
                edt_date.setText((selectedDay)+"-"+(selectedMonth+1)+"-"+(selectedYear));

            }
        }, year,month,day);
        datePickerDialog.show();
    }
    /**
     * Replaced by each datepicker call.
     */
    DatePickerDialog datePickerDialog;

    private void getRecentHolidays() {
        // Each request replaces progressBar, so later dismiss calls reach only the most recently
        // opened dialog.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressBar.show();
        JsonObject request = new JsonObject();

        // The recent-holiday query is keyed by the session's user_id, sent under the name empid.
        request.addProperty("empid",user_id);

        networkCaller.getRecentHolidays(RetroFetcher,GetHolidayConstant,request);
    }

    private final int GetAddHolidayConstant = 1005;
    private void addHoliday() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressBar.show();
        JsonObject request = new JsonObject();

        // The date is read from the field at send time, so it is whatever onCreate or the last
        // picker choice left there.
        request.addProperty("id",holiday_id);
        request.addProperty("date",edt_date.getText().toString());
        Log.d("datenew",edt_date.getText().toString());
        request.addProperty("holiday",edt_holidaytitle.getText().toString());

        networkCaller.addHoliday(RetroFetcher,GetAddHolidayConstant,request);
    }

    private void ExtractHolidayData(Response<ResponseBody> response) {

        try {
            // string() reads the whole body in one go.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success"))
            {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                // holidayModels is replaced, not appended to. optString hands the holiday array to
                // Gson as JSON text; a missing key gives an empty string, for which Gson returns
                // null.
                holidayModels = new Gson().fromJson(object.optString("holiday"),new TypeToken<ArrayList<NewHolidayModel>>(){}.getType());
                // Builds a new layout manager and adapter over holidayModels on each call,
                // replacing any earlier list.
                setNonEmptyHolidayList();

                // This parser dismisses the dialog only on success; on a failed status or an
                // unreadable reply it stays until the user cancels it.
                progressBar.dismiss();

            }else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException jsone) {
            jsone.printStackTrace();
        }


    }

    private void ExtractAddHolidayData(Response<ResponseBody> response) {

        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success"))
            {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                // Unlike ExtractHolidayData, this closes the dialog on either status; only a parse
                // failure leaves it open.
                progressBar.dismiss();

            }else {
                progressBar.dismiss();
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException jsone) {
            jsone.printStackTrace();
        }


    }

    private void setNonEmptyHolidayList() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_addHOliday.setLayoutManager(layoutManager);
        adapter = new NewHolidayAdapter(holidayModels, this);
        rcv_addHOliday.setAdapter(adapter);
    }



    @Override
    public void Success(Response<ResponseBody> response, int RequestIdentifier) {
        // Tags with no case here are ignored.
        switch (RequestIdentifier) {
            case GetAddHolidayConstant:
                ExtractAddHolidayData(response);
                break;
            case GetHolidayConstant:
                ExtractHolidayData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int identifier) {
        // Closes whichever dialog progressBar holds at the moment, then shows the throwable's
        // message.
        progressBar.dismiss();
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
