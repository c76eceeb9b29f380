/*
 * Presents the reports menu as a set of cards, each of which launches a report screen. On creation
 * it reads empid and gid from the intent extras. It then reveals extra cards based on gid and on
 * two flags stored in the "MyPrefs" shared preferences, and asks the server for user settings
 * through RegiatrationNetworkCaller. The settings reply returns through Success and can reveal the
 * mispunch card, which init hides first. Click handlers pass empid, gid and related values on to
 * the started activities as extras.
 */
package com.teltetix.aboxadmin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.JsonObject;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.SessionManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ReportActivity extends AppCompatActivity  implements ResponseCarrier  {
    LinearLayout layout_dailyreport,layout_monthlyreport;
    /**
     * Card visibility comes from three sources: gid for the feedback, daily log and quantity log
     * cards; shared preferences for the GPS attendance and tracker cards; and the server settings
     * reply for the mispunch card.
     */
    CardView card_dailyrprt, card_monthlyrprt,card_qtylog,card_Feedbacksummry,card_dailylog,card_GpsAttendance,card_empTracker, card_mispunch;
    /**
     * empid and gid come from intent extras and are forwarded to several report screens.
     * adminOrglocation is read from the session in init and forwarded only to the daily report.
     */
    String empid,gid,adminOrglocation;
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Identifier sent with the settings request and matched in Success to route the reply to
     * ExtractSettingData.
     */
    private final int GetUserSettingConstant = 1013;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setTitle("Reports");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();

        Bundle bundle=getIntent().getExtras();
        // Both ids are read only when the extras hold at least one entry.
        if (!bundle.isEmpty())
        {
            empid=bundle.getString("empid");
            gid=bundle.getString("gid");
            Log.d("gid",gid);
        }
        // Only gid "28" reveals these three cards; for other values they keep the visibility the
        // layout gives them.
        if (gid.equals("28"))
        {
            card_Feedbacksummry.setVisibility(View.VISIBLE);
            card_dailylog.setVisibility(View.VISIBLE);
            card_qtylog.setVisibility(View.VISIBLE);
        }



        // Its reply only touches card_mispunch, which init has already bound and hidden.
        checkUserSettings();
        card_GpsAttendance = findViewById(R.id.card_GpsAttendance);
        card_empTracker = findViewById(R.id.card_empTracker);

        // Each flag must equal "1" to reveal its card. A missing key reads as the empty default
        // and leaves the card as the layout sets it.
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String gpslogsreport = prefs.getString("gpslogsreport", "");
        String livetrackreport = prefs.getString("livetrackreport", "");

        if (gpslogsreport.equals("1")){
            card_GpsAttendance.setVisibility(View.VISIBLE);
        }
        if (livetrackreport.equals("1")){
            card_empTracker.setVisibility(View.VISIBLE);
        }

        card_GpsAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today's date is formatted with zero padding, so day 5 of month 3 becomes
                // "05-03-" plus the year, unlike the unpadded labels in QuantityLogListActivity.
                // This card and the tracker card both open DailyReport and differ only in their
                // flags: here gps and user_status are "1" and liveTracking is empty.
                Bundle extras = new Bundle();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String todayDate = sdf. format(new Date());

                extras.putString("date",todayDate);
                extras.putString("gps","1");
                extras.putString("user_status","1");
                extras.putString("liveTracking","");
                Intent i=new Intent(getApplicationContext(), DailyReport.class);
                i.putExtras(extras);
                startActivity(i);
            }
        });

        card_empTracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String todayDate = sdf. format(new Date());

                // Mirror of the GPS card: tracker and liveTracking are "1" and user_status is
                // empty.
                extras.putString("date",todayDate);
                extras.putString("tracker","1");
                extras.putString("user_status","");
                extras.putString("liveTracking","1");
                Intent i=new Intent(getApplicationContext(), DailyReport.class);
                i.putExtras(extras);
                startActivity(i);
            }
        });


     card_dailyrprt.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // The daily report is the only screen that also receives adminOrglocation.
             Bundle bundle = new Bundle();
             bundle.putString("empid", empid);
             bundle.putString("gid", gid);
             bundle.putString("adminOrglocation", adminOrglocation);
             Intent i=new Intent(getApplicationContext(),DailyReportActivity.class);
             i.putExtras(bundle);
             startActivity(i);
         }
     });
     card_monthlyrprt.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // The monthly report and the mispunch report start without any extras.
             Intent i=new Intent(getApplicationContext(),MonthlyReport.class);
             startActivity(i);
         }
     });
     card_Feedbacksummry.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             Bundle bundle=new Bundle();
             bundle.putString("empid", empid);
             bundle.putString("gid", gid);
             Intent i=new Intent(getApplicationContext(),FeedbackummaryActivity.class);
             i.putExtras(bundle);
             startActivity(i);
         }
     });
        card_qtylog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("empid", empid);
                bundle.putString("gid", gid);
                Intent i=new Intent(getApplicationContext(),QuantityLogListActivity.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        card_dailylog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("empid", empid);
                bundle.putString("gid", gid);
                Intent i=new Intent(getApplicationContext(),DailyLogReport.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        card_mispunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getApplicationContext(),MispunchReport.class);
                startActivity(i);
            }
        });
    }
    /**
     * Binds the views and hides the mispunch card until the settings reply says otherwise. It also
     * reads adminOrglocation from the session's user details and builds the network caller and
     * Retrofit interface that checkUserSettings uses, so it must run before that call.
     */
    private void init() {
        layout_dailyreport=findViewById(R.id.layout_dailyreport);
        layout_monthlyreport=findViewById(R.id.layout_monthlyreport);
        card_dailyrprt=findViewById(R.id.card_dailyrprt);
        card_monthlyrprt=findViewById(R.id.card_monthlyrprt);
        card_qtylog=findViewById(R.id.card_qtylog);
        card_Feedbacksummry=findViewById(R.id.card_Feedbacksummry);
        card_dailylog=findViewById(R.id.card_dailylog);
        card_mispunch=findViewById(R.id.card_mispunch);
        card_mispunch.setVisibility(View.GONE);
        session = new SessionManager(this);
        adminOrglocation = (String) session.getUserDetails().get("adminOrglocation ");
        networkCaller=new RegiatrationNetworkCaller(this,this);
        RetroFetcher= APIClient.StringClient().create(APIInterface.class);

    }
    /**
     * Sends an empty JSON body, and the reply comes back tagged with GetUserSettingConstant.
     */
    private void checkUserSettings() {
        JsonObject request = new JsonObject();
        networkCaller.checkUserSettings(RetroFetcher, GetUserSettingConstant, request);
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
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Only the settings identifier is handled, and other identifiers have no effect.
        switch (Identifier){
            case GetUserSettingConstant:
                ExtractSettingData(Response);
                break;
        }
    }

    /**
     * Uses the same status check and nested "data" parsing as the other parsers. An admin_mispunch
     * value of "1" reveals the mispunch card, any other value leaves it hidden, and nothing here
     * hides it again. A non-success status shows the server message as a toast.
     */
    private void ExtractSettingData(Response<ResponseBody> body) {
        try {
            JSONObject jsonObject = new JSONObject(body.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject dataObj = new JSONObject(jsonObject.optString("data"));
                String admin_mispunch = dataObj.optString("admin_mispunch");
                if (admin_mispunch.equals("1")){
                    card_mispunch.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {

    }
}
