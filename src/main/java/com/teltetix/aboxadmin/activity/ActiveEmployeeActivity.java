/*
 * Shows the active employees for the admin's location and lets the user narrow the list by name.
 * onCreate reads the organisation and payroll locations from the session, builds the views and the
 * network caller, then requests the list. The reply comes back through Success or Error with
 * identifier 1002. A successful reply replaces `models` and rebuilds the adapter. The search box
 * and swipe-to-refresh both work on that shared list.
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

/**
 * Gets network results through the ResponseCarrier callbacks. It implements the item-click and
 * view-click interfaces with empty bodies.
 */
public class ActiveEmployeeActivity extends AppCompatActivity implements ResponseCarrier, myAdapter.ItemClick, View.OnClickListener {

    RecyclerView rcv_active;
    TextView activity_name;
    ImageView img_back ,img_search;
    ProgressDialog progressBar;
    LinearLayoutManager layoutManager;
    myAdapter adapter;
    ArrayList<model> models = new ArrayList<>();
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    private final int GetEmployeeConstant = 1002;
    APIInterface RetroFetcher;
    EditText edt_searchact;
    SwipeRefreshLayout swip_actemp;
    String adminOrglocation = "";
    String payroll_location = "";
    SessionManager session;
    /**
     * The order matters: initVariable must run before getemployee, which uses networkCaller. The
     * response handlers also call swip_actemp, which init assigns. The intent must carry extras,
     * because "active" is read without a null check; its value only labels the title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_employee);
        session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        adminOrglocation = user.get("adminOrglocation ");
        payroll_location = user.get("payroll_location ");
        getSupportActionBar().hide();
        String activeemp = getIntent().getExtras().getString("active");

        init();
        initVariable();
        getemployee();
        activity_name.setText("Active Employee("+activeemp+")");
        // A pull-to-refresh sends the same request again; each response path stops the refresh
        // spinner.
        swip_actemp.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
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
        swip_actemp =findViewById(R.id.swip_actemp);
        rcv_active = findViewById(R.id.rcv_active);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveEmployeeActivity.this.onBackPressed();
            }
        });
        edt_searchact = findViewById(R.id.edt_searchact);
        // Filtering runs after every edit, on the whole text typed so far.
        edt_searchact.addTextChangedListener(new TextWatcher() {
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
     * Matching is a case-insensitive substring test on the name, so "an" keeps both "Anita" and
     * "Ryan". An empty string keeps every entry. It always filters the full `models` list, not the
     * list already shown. Before the first load `adapter` is null, so typing has no effect.
     */
    private void filter(String text) {
        ArrayList<model> filteredlist = new ArrayList<>();
        for (model modellist : models) {
            if (modellist.getName().toLowerCase().contains(text.toLowerCase())) {
                filteredlist.add(modellist);
            }
        }
        if (adapter != null) {
            adapter.filterList(filteredlist);
        }
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Each call makes a new ProgressDialog and stores it in the field, so the handlers dismiss the
     * most recent one. The body sends activeemp "1" together with both session locations.
     */
    private void getemployee() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();

        request.addProperty("activeemp","1");
        request.addProperty("orglocation", adminOrglocation);
        request.addProperty("payroll_location", payroll_location);
        networkCaller.getEmployee(RetroFetcher, GetEmployeeConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Identifiers other than 1002 are ignored.
        switch (Identifier) {
            case GetEmployeeConstant:
                ExtractEmployeeData(response);
                break;
        }
    }

    /**
     * The "data" field is read as a string and parsed as a second JSON object, and its "employee"
     * array is mapped into `model` objects by Gson. On a non-success status or a parse or read
     * failure, the spinner and refresh are stopped and a toast shows the message.
     */
    private void ExtractEmployeeData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(object.optString("data"));
                // The list is replaced, not appended to, so later searches use only the newest
                // result.
                models = new Gson().fromJson(data.optString("employee"), new TypeToken<ArrayList<model>>() {
                }.getType());
                progressBar.dismiss();
                setNonEmptyEmployeeList();
            } else {
                progressBar.dismiss();
                swip_actemp.setRefreshing(false);
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            swip_actemp.setRefreshing(false);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        swip_actemp.setRefreshing(false);
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ItemClick(String models) {

    }

    /**
     * A new layout manager and adapter are built on every load. Text already in the search box is
     * not reapplied, so the full list shows until that text changes again.
     */
    private void setNonEmptyEmployeeList() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_active.setLayoutManager(layoutManager);
        adapter = new myAdapter(this, models, this);
        rcv_active.setAdapter(adapter);
        swip_actemp.setRefreshing(false);
    }
}
