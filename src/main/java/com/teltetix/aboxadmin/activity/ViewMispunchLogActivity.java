/*
 * Shows one employee's mispunch records for a chosen month and status as a pull-to-refresh list.
 * onCreate copies employee, month, year and status from the launching intent's extras and, when
 * there is a connection that Connectivity judges fast, sends them as a JSON body through the
 * registration network caller under identifier 1008. The caller answers through Success or Error.
 * Success hands the reply to ExtractMispunchLogData, which parses the attendance array and lets
 * setNonEmptydailyreport swap between the list and the empty-record text. The progress dialog
 * field is replaced on each request and dismissed by the reply handlers.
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
import com.teltetix.aboxadmin.Utils.Connectivity;
import com.teltetix.aboxadmin.Utils.ConstantVariables;
import com.teltetix.aboxadmin.adapter.DailyRepAdapter;
import com.teltetix.aboxadmin.model.dailyreportmodel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Registers itself as the ResponseCarrier of its own network caller, so both replies and failures
 * for requests sent here come back to Success and Error on this instance.
 */
public class ViewMispunchLogActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, DailyRepAdapter.ItemClick {
    RecyclerView rcv_monthlyreport;
    /**
     * Replaced wholesale by each successful parse rather than appended to, so a refresh never
     * duplicates rows; it starts empty until the first reply.
     */
    ArrayList<dailyreportmodel> monthlyModels = new ArrayList<>();
    DailyRepAdapter adapter;
    LinearLayoutManager layoutManager;
    TextView txt_statusname, txt_record;
    /**
     * Sent with the request and matched again in Success to route the reply; it only has to be
     * unique among the requests this activity makes.
     */
    private final int GetMispunchLogsConstant = 1008;
    String date, empname;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    String empid, month, year, status, monthname, statusname, empname1, empid1, month1, year1, present1, absent1, late1, monthname1;
    /**
     * Holds only the dialog of the most recent request, because getMispunchLogs overwrites it on
     * every call and the handlers dismiss whatever it points at.
     */
    ProgressDialog progressBar;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_monthly_log);
        init();
        initVariable();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Pull to refresh resends the same request with the fields taken from the extras. The
        // spinner stops when the list is shown, or when the request fails or is refused.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMispunchLogs();
            }
        });

        // The extras supply every request field. When the bundle is empty the fields stay null,
        // the title and label keep their layout defaults, and the request still goes out with
        // those keys set to JSON null.
        Bundle bundle = getIntent().getExtras();
        if(!bundle.isEmpty()){
            empid = bundle.getString("empid");
            empname = bundle.getString("empname");
            month = bundle.getString("month");
            monthname = bundle.getString("monthname");
            year = bundle.getString("year");
            date = bundle.getString("date");
            status = bundle.getString("status");
            statusname = bundle.getString("statusname");
            // The label is the status name with " list" appended, for example a status name of
            // Late gives "Late list".
            txt_statusname.setText(statusname+" list");
            setTitle("Mispunch Log  " + monthname + "  " + year);

        }
        // The fetch starts only on a connected, fast link; on a slow one nothing is requested and
        // no dialog appears, though pull to refresh still sends the request.
        if (ConstantVariables.haveNetworkConnection(this)) {
            boolean isFastConnection = Connectivity.isConnectedFast(this);
            if (isFastConnection) {
                getMispunchLogs();
            }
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
    }

    private void initVariable() {
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The share button only runs the permission check; nothing else happens on this click.
        if (view.getId() == R.id.btn_share) {
                checkPermissionpdf();
        }
    }

    private static final int REQUEST_PERMISSIONS = 100;

    /**
     * The storage branch runs only when both storage permissions are missing, and then asks for
     * storage and camera together unless the system wants a rationale for both. If at least one
     * storage permission is held, only the camera permission is checked and requested. Any request
     * uses code 100.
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

    private void getMispunchLogs() {
        // A fresh cancelable dialog is built per call, so a refresh that starts while one is
        // showing replaces the field's reference.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("empid", empid);
        jsonObject.addProperty("month", month);
        jsonObject.addProperty("year", year);
        jsonObject.addProperty("status", status);
        // The call returns at once; the outcome arrives later in Success or Error tagged with
        // GetMispunchLogsConstant.
        networkCaller.getMispunchLogs(RetroFetcher, GetMispunchLogsConstant, jsonObject);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Replies with any other identifier are ignored.
        switch (Identifier) {
            case GetMispunchLogsConstant:
                ExtractMispunchLogData(Response);
                break;

        }
    }

    public void ExtractMispunchLogData(Response<ResponseBody> response) {


        try {
            // The body stream can be read only once, so it is turned into a string a single time
            // here.
            JSONObject jsonObject = new JSONObject(response.body().string());
            // The status check ignores case, so "Success" and "SUCCESS" both take this branch.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // optString returns the text of "data" whether the server sent it as a nested
                // object or as an encoded string, so both forms parse here.
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                monthlyModels = new Gson().fromJson(jsonObject1.optString("attendance"), new TypeToken<ArrayList<dailyreportmodel>>() {
                }.getType());
                // The list is rebuilt before the dialog is dismissed, so the dialog covers the
                // redraw.
                setNonEmptydailyreport();
                progressBar.dismiss();
                Log.d("aaaaaaaa", monthlyModels.toString());
            } else {
                // A refused request shows the server's own message and stops both spinners; the
                // previous list stays on screen.
                progressBar.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            // A malformed body or a read failure is only printed; the dialog and the refresh
            // spinner are not touched on this path.
            e.printStackTrace();
        }
    }

    private void setNonEmptydailyreport() {

        // An empty result hides the list and shows the no-record text instead.
        if (monthlyModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_monthlyreport.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_monthlyreport.setVisibility(View.VISIBLE);
        }
        // The layout manager and adapter are created again on every reply, so the shown rows
        // always match the latest parse.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_monthlyreport.setLayoutManager(layoutManager);


        // The adapter gets the "mispunch" mode along with the same request and display fields,
        // which lets its rows carry this context onward.
        adapter = new DailyRepAdapter(this, monthlyModels, this,"mispunch",empid,month,year,status,empname,monthname,date,statusname);
        rcv_monthlyreport.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);

    }


    @Override
    public void Error(Throwable throwable, int Identifier) {
        // A transport failure ends both loading indicators and shows the exception's message as a
        // toast.
        progressBar.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ItemClick(dailyreportmodel listmodel, String empname) {

    }
}
