/*
 * Shows the inactive employees as a searchable list with pull-to-refresh. onCreate reads the
 * admin's location values from the session and the count passed as the "inactive" extra, binds the
 * views, then getemployee posts activeemp "0" with both location values under identifier 1003.
 * Success hands the reply to ExtractEmployeeData, which replaces models with data.employee and
 * builds a fresh myAdapter. Typing in the search box filters that full list through
 * adapter.filterList. The spinner and the swipe indicator are cleared on the success, non-success,
 * parse-failure and Error paths.
 */
package com.teltetix.aboxadmin.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.adapter.myAdapter;
import com.teltetix.aboxadmin.model.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class InactiveEmployeeActivity extends AppCompatActivity implements ResponseCarrier, myAdapter.ItemClick, View.OnClickListener {


    LinearLayoutManager layoutManager;
    SessionManager sessionManager;
    myAdapter adapter;
    ProgressDialog progressBar;
    RecyclerView rcv_inactive;
    APIInterface RetroFetcher;
    SessionManager session;
    ArrayList<model> models = new ArrayList<>();
    /**
     * Identifier that Success matches to route the employee reply.
     */
    private final int GetEmployeeConstant = 1003;
    RegiatrationNetworkCaller networkCaller;
    ImageView img_search, img_back;
    /**
     * The "" defaults are overwritten in onCreate by the session lookups, which can replace them
     * with null.
     */
    String adminOrglocation = "", payroll_location = "";
    TextView activity_name;
    EditText edt_searchinact;
    SwipeRefreshLayout swip_inactemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inactive_employee);
        session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        // Keys are looked up exactly as written, trailing space included; HashMap.get returns null
        // for an absent key, and that null is then sent as JSON null.
        adminOrglocation = user.get("adminOrglocation ");
        payroll_location = user.get("payroll_location ");
        getSupportActionBar().hide();
        Bundle b = getIntent().getExtras();
        String inactiveemp = b.getString("inactive");
        // init must run before the reply arrives, since the handlers use swip_inactemp and
        // rcv_inactive; initVariable creates the networkCaller that getemployee needs.
        init();
        initVariable();
        getemployee();
        // The count only feeds the title: "12" gives "Inactive Employee(12)", and a missing extra
        // shows "null".
        activity_name.setText("Inactive Employee(" + inactiveemp + ")");
        // Pull-to-refresh reruns the whole request. The swipe indicator is cleared once the reply
        // (or the failure) arrives.
        swip_inactemp.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getemployee();
            }
        });
    }

    private void init() {
        activity_name = findViewById(R.id.activity_name);
        img_back = findViewById(R.id.img_back);
        img_search = findViewById(R.id.img_search);
        img_search.setVisibility(View.GONE);
        swip_inactemp = findViewById(R.id.swip_inactemp);
        rcv_inactive = findViewById(R.id.rcv_inactive);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edt_searchinact = findViewById(R.id.edt_searchinact);
        // Filtering runs after every edit against the full models list, so deleting characters
        // brings earlier matches back.
        edt_searchinact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
    }

    /**
     * Keeps entries whose name contains the text, ignoring case: "ph" keeps "Alpha" but not
     * "Beta", and empty text keeps every entry. Before the first load, adapter is null and the
     * call changes nothing.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<model> filteredlist = new ArrayList<>();

        //looping through existing elements
        for (model modellist : models) {
            //if the existing elements contains the search input
            if (modellist.getName().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filteredlist.add(modellist);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        if (adapter != null) {
            adapter.filterList(filteredlist);
        }
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getemployee() {
        // Each call, including each pull-to-refresh, builds a new dialog and replaces the field,
        // so the handlers dismiss the latest one.
        progressBar = new ProgressDialog(InactiveEmployeeActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        // activeemp is sent as the string "0", not as a number.
        request.addProperty("activeemp", "0");
        request.addProperty("orglocation", adminOrglocation);
        request.addProperty("payroll_location", payroll_location);
        networkCaller.getEmployee(RetroFetcher, GetEmployeeConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {
            case GetEmployeeConstant:
                ExtractEmployeeData(Response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        // Clearing the swipe indicator here stops a failed refresh from leaving it spinning.
        swip_inactemp.setRefreshing(false);
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void ExtractEmployeeData(Response<ResponseBody> response) {
        try {
            String mainData = response.body().string();
            JSONObject jobj = new JSONObject(mainData);

            if (jobj.optString("status").equalsIgnoreCase("success")) {
                JSONObject jsonData = new JSONObject(jobj.optString("data"));
                // The parsed employee list replaces models outright, so later searches filter the
                // newly loaded list.
                models = new Gson().fromJson(jsonData.optString("employee"), new TypeToken<ArrayList<model>>() {
                }.getType());
                progressBar.dismiss();
                // A new adapter is built on every load rather than updating the previous one; the
                // swipe indicator is cleared inside once it is attached.
                setNonEmptyEmployeeList();

            } else {
                progressBar.dismiss();
                // On a non-success status, both indicators are cleared and the message shown,
                // while the list on screen stays as it was.
                swip_inactemp.setRefreshing(false);
                Toast.makeText(this, jobj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            swip_inactemp.setRefreshing(false);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void ItemClick(String models) {

    }

    @Override
    public void onClick(View view) {

    }

    private void setNonEmptyEmployeeList() {
        // A new LayoutManager is made for each load and attached before the adapter; the refresh
        // indicator is cleared only after the list is in place.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_inactive.setLayoutManager(layoutManager);
        adapter = new myAdapter(this, models, this);
        rcv_inactive.setAdapter(adapter);
        swip_inactemp.setRefreshing(false);
    }
}
