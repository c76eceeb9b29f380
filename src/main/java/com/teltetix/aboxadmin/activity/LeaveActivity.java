/*
 * Shows one employee's leave days for a chosen month. onCreate reads the employee id, month, month
 * name and year from the launching intent and titles the screen. getLeaves then shows a progress
 * dialog and posts the id, month and year through the network caller. The outcome comes back
 * through the ResponseCarrier callbacks. Success routes by request identifier to ExtractLeaveData,
 * which fills the RecyclerView or toasts the server message, while Error dismisses the dialog and
 * toasts the failure.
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
import com.teltetix.aboxadmin.adapter.LeaveAdapter;
import com.teltetix.aboxadmin.model.LeaveModel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LeaveActivity extends AppCompatActivity implements ResponseCarrier {
    SessionManager sessionManager;
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    ProgressDialog progressBar;
    LinearLayoutManager layoutManager;
    LeaveAdapter adapter;
    RecyclerView rv_leave,rv_weekoff;
    ArrayList<LeaveModel> models=new ArrayList<>();
    String empid,month,year,monthname,empname;
    /**
     * Tags the leave request so Success can tell its response apart; the value passed to getLeaves
     * must match the case label below.
     */
    private final int GetLeavesConstant=1002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        init();
        // init and initVariable must run before getLeaves, which needs networkCaller and
        // RetroFetcher set and later binds rv_leave.
        initVariable();
        Bundle extras = getIntent().getExtras();
        if (!extras.isEmpty()){
            empid= extras.getString("empid");
            month= extras.getString("month");
            monthname= extras.getString("monthname");
            year= extras.getString("year");
             // The title uses the month name for display, while the numeric month string is what
             // goes into the request.
             setTitle("Leaves :   "+monthname+"  "+year);
        }
        getLeaves();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void init() {
        rv_leave = findViewById(R.id.rv_leave);
        rv_weekoff = findViewById(R.id.rv_weekoff);
    }
    private void initVariable() {
        sessionManager=new SessionManager(LeaveActivity.this);
        // The activity passes itself as the response carrier, so the call's outcome comes back
        // into Success or Error here.
        networkCaller=new RegiatrationNetworkCaller(LeaveActivity.this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }
    private void getLeaves() {
        progressBar = new ProgressDialog(LeaveActivity.this);
        // Cancelable lets the user dismiss the spinner with back; nothing ties it to the request,
        // which still runs and can fill the list.
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("empid",empid);
        jsonObject.addProperty("month",month);
        jsonObject.addProperty("year",year);
        networkCaller.getLeaves(RetroFetcher,GetLeavesConstant,jsonObject);
    }
    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Only GetLeavesConstant is handled; a response with any other identifier is ignored.
        switch (Identifier){
            case GetLeavesConstant:
                ExtractLeaveData(Response);
                break;
        }
    }
    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
    private void ExtractLeaveData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            // Any status other than "success", compared case-insensitively, including a missing
            // one, goes to the else branch and shows the server's message.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // optString returns the nested data object as JSON text, which is parsed again to
                // reach its dates field.
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                // Gson turns the dates array text into LeaveModel objects, replacing the empty
                // list the field started with.
                models = new Gson().fromJson(object.optString("dates"),
                        new TypeToken<ArrayList<LeaveModel>>() {}.getType());
                setNonEmptyLeaveList();
                progressBar.dismiss();
            }
            else {
                progressBar.dismiss();
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * A new layout manager and adapter are created on each call, so the adapter always wraps the
     * list just parsed.
     */
    private void setNonEmptyLeaveList() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_leave.setLayoutManager(layoutManager);
        adapter = new LeaveAdapter(this, models);
        rv_leave.setAdapter(adapter);
    }
}
