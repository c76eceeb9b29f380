/*
 * Shows the feedback entries for one employee, whose id comes in the "empid" extra. onCreate sets
 * up the views and network objects and then requests the details once. The reply reaches Success
 * tagged GetfeedbackDetails, is parsed into feedbackDetailModels and shown through a new
 * FeedbackDetailsAdapter. The progress dialog opened for the request is closed by the parser or by
 * Error, whichever runs.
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
import com.teltetix.aboxadmin.adapter.FeedbackDetailsAdapter;
import com.teltetix.aboxadmin.model.FeedbackDetailModel;
import com.teltetix.aboxadmin.model.ParameterModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FeedbackDetailsActivity extends AppCompatActivity implements ResponseCarrier {

    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Tag sent with the request and checked in Success to route the reply to
     * ExtractFeedbackListdata.
     */
    private final int GetfeedbackDetails = 1005;
    SessionManager sessionManager;
    /**
     * Stays null when the intent has no extras. The request then carries empid as a JSON null,
     * because JsonObject.addProperty stores a null string as JsonNull.
     */
    String empid;
    LinearLayoutManager layoutManager;
    RecyclerView rcv_empdetail;
    ArrayList<FeedbackDetailModel> feedbackDetailModels = new ArrayList<>();
    ArrayList<ParameterModel> parameterModels = new ArrayList<>();
    ProgressDialog progressBar;
    FeedbackDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_details);
        setTitle("Feedback Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before getFeedbackDetails, which needs rcv_empdetail and the network objects
        // these create.
        initWidgets();
        initVariable();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            empid = bundle.getString("empid");
        }

        // The details are fetched only here. There is no refresh gesture and no reload in
        // onResume, so the screen must be reopened to see new data.
        getFeedbackDetails();

    }

    private void initWidgets() {
        rcv_empdetail = findViewById(R.id.rcv_empdetail);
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
     * A new progress dialog is created on each call. Back can cancel it, and otherwise it is
     * dismissed when the response arrives or the request fails.
     */
    private void getFeedbackDetails() {

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//use a spinner
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("empid", empid);
        // Returns at once. The reply later arrives in Success or Error, on the ResponseCarrier
        // given to networkCaller in initVariable.
        networkCaller.getFeedbackdetails(RetroFetcher, GetfeedbackDetails, request);
    }

    /**
     * Expects {"status":"success","data":{"feeddetails":[...]}}. On any other status the dialog is
     * dismissed and the server's message is shown.
     */
    public void ExtractFeedbackListdata(Response<ResponseBody> response) {

        try {
            JSONObject js = new JSONObject(response.body().string());
            String Status = js.optString("status");
            if (Status.equalsIgnoreCase("success")) {
                JSONObject jsonObject = new JSONObject(js.optString("data"));
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<FeedbackDetailModel>>() {
                }.getType();
                // The parsed list replaces the field, and a new adapter is built over it below.
                feedbackDetailModels = gson.fromJson(jsonObject.optString("feeddetails"), type);
                progressBar.dismiss();
                setNonEmptyFeedbacklist();
            } else {
                progressBar.dismiss();
                Toast.makeText(FeedbackDetailsActivity.this, js.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(FeedbackDetailsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Unlike the other list screens, there is no empty-state view. An empty reply leaves an empty
     * RecyclerView on screen.
     */
    private void setNonEmptyFeedbacklist() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_empdetail.setLayoutManager(layoutManager);
        adapter = new FeedbackDetailsAdapter(FeedbackDetailsActivity.this, feedbackDetailModels);
        rcv_empdetail.setAdapter(adapter);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier) {

            case GetfeedbackDetails:
                ExtractFeedbackListdata(response);
                break;
        }

    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(FeedbackDetailsActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
