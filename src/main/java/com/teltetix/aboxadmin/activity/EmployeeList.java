/*
 * Shows a list of employees fetched from the server, narrowed by the status, location and filter
 * values passed in the launching intent, with a local search on employee code. onCreate reads the
 * extras, picks a title and sends the request through networkCaller. The reply comes back later to
 * Success, tagged with GetEmployeeConstant, which parses it into models and builds a new adapter.
 * The same request is sent again on pull-to-refresh and on every onResume, so the list reloads
 * each time the screen comes back to the foreground. Typing in the search box filters the last
 * loaded models without a network call.
 */
package com.teltetix.aboxadmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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
import com.teltetix.aboxadmin.Utils.ConstantVariables;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.adapter.myAdapter;
import com.teltetix.aboxadmin.model.model;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class EmployeeList extends AppCompatActivity implements ResponseCarrier, myAdapter.ItemClick, View.OnClickListener {

    /**
     * Retrofit service built once in initVariable and handed to networkCaller with every request.
     */
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    LinearLayoutManager layoutManager;
    /**
     * Holds the full list from the last successful reply and is replaced, not appended to, each
     * time. filter only reads it, so clearing the search box brings back every row.
     */
    ArrayList<model> models = new ArrayList<>();
    RecyclerView rv_emp;
    myAdapter adapter;
    /**
     * Tag sent with the request and handed back to Success and Error, so the reply can be routed
     * to the right parser.
     */
    private final int GetEmployeeConstant = 1002;
    /**
     * These default to "" so the string checks below still have a value when the intent carries no
     * extras at all, or lacks one of them.
     */
    String active = "";
    String update = "";
    String activecount = "";
    String adminOrglocation = "";
    String filter_Id = "";
    String detail_Id = "";
    String payroll_location="";
    String empId;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView txt_record;
    EditText edt_search;
    ImageView img_back;

    private ArrayList<String> emp_name = new ArrayList<>();
    private ArrayList<String> emp_name_id = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_list);

        // Both must run before anything below: the listeners use the views from init, and
        // getemployee uses networkCaller and RetroFetcher from initVariable.
        init();
        initVariable();

        if (getIntent().getExtras() != null) {
            active = getIntent().getExtras().getString("active", "");
            update = getIntent().getExtras().getString("update", "");
            activecount = getIntent().getExtras().getString("activecount", "");
            adminOrglocation = getIntent().getExtras().getString("adminOrglocation", "");
            filter_Id = getIntent().getExtras().getString("filter_type", "");
            detail_Id = getIntent().getExtras().getString("filter_detail_type", "");
            payroll_location = getIntent().getExtras().getString("payroll_location", "");
        }

        // update "false" wins over active. Otherwise, for example, active "2" with activecount "7"
        // gives "Left Employee(7)". Any other active value, including the default "", falls to the
        // InActive title.
        if (update.equals("false")) {
            setTitle("Active Employee");
        } else if (active.equals("1")) {
            setTitle("Active Employee(" + activecount + ")");
        } else if (active.equals("2")) {
            setTitle("Left Employee(" + activecount + ")");
        } else
            setTitle("InActive Employee(" + activecount + ")");

        // The connection check guards only this first request. onResume, which follows onCreate,
        // calls getemployee without checking, so on first start the request can be sent twice.
        if (ConstantVariables.haveNetworkConnection(EmployeeList.this)) {
            getemployee();

        } else {
            ConstantVariables.openDialog(this);
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Pull-to-refresh resends the same filtered request. The spinner is stopped once the reply
        // (or the failure) arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getemployee();
            }
        });

        // Only afterTextChanged acts. Each edit filters the whole stored list again, not the
        // previous result.
        edt_search.addTextChangedListener(new TextWatcher() {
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
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void init() {

        rv_emp = findViewById(R.id.rv_emp);
        swipeRefreshLayout = findViewById(R.id.swip_emplist);
        txt_record = findViewById(R.id.txt_record);

        img_back = findViewById(R.id.img_back);
        edt_search = findViewById(R.id.edt_search);
    }
    /**
     * Keeps the rows whose emp_code contains the text, ignoring case. For example "ab1" matches
     * both "AB123" and "XAB1". Empty text matches every row, because every string contains "".
     * Before the first reply the adapter is still null, so typing changes nothing.
     */
    private void filter(String text) {

        //Create New List for Storing Filtered Employees
        ArrayList<model> filteredlist = new ArrayList<model>();

        //Iterate through list of Employees and match employee code with search text
        for (model modellist : models) {
            if (modellist.getEmp_code().toLowerCase().contains(text.toLowerCase())) {
                filteredlist.add(modellist);
            }
        }

        //Update recyclerview for filtered list
        if (adapter != null) {
            adapter.filterList(filteredlist);
        }
    }
    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(EmployeeList.this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * Both branches send the same request with the same tag. When active is empty, the activeemp
     * key is left out entirely rather than sent as "". The other four keys are always sent, even
     * when empty.
     */
    private void getemployee() {
        if (active.equals("")) {
            JsonObject request = new JsonObject();
            request.addProperty("orglocation", adminOrglocation);
            request.addProperty("filter_type", filter_Id);
            request.addProperty("filter_detail_type", detail_Id);
            request.addProperty("payroll_location", payroll_location);
            networkCaller.getTotalEmp(RetroFetcher, GetEmployeeConstant, request);
        } else {
            JsonObject request = new JsonObject();
            request.addProperty("activeemp", active);
            request.addProperty("orglocation", adminOrglocation);
            request.addProperty("filter_type", filter_Id);
            request.addProperty("filter_detail_type", detail_Id);
            request.addProperty("payroll_location", payroll_location);
            networkCaller.getTotalEmp(RetroFetcher, GetEmployeeConstant, request);
        }
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {

        switch (Identifier) {

            case GetEmployeeConstant:
                ExtractEmployeeData(response);
                break;
        }

    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(EmployeeList.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Expects {"status":"success","data":{"employee":[...]}}. Any other status shows the server's
     * message as a toast. Parse and read errors are logged and shown as a toast, and the current
     * list stays as it was.
     */
    private void ExtractEmployeeData(Response<ResponseBody> response) {

        try {
            JSONObject js = new JSONObject(response.body().string());
            String Status = js.optString("status");
            if (Status.equalsIgnoreCase("success")) {
                JSONObject jsonObject = new JSONObject(js.optString("data"));
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<model>>() {
                }.getType();
                // The parsed list replaces models. The old adapter keeps pointing at the previous
                // list until setNonEmptyEmployeeList builds a new one.
                models = gson.fromJson(jsonObject.optString("employee"), type);
                setNonEmptyEmployeeList();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(EmployeeList.this, js.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(EmployeeList.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the "no record" text for an empty list and the list otherwise. It then builds a fresh
     * layout manager and adapter over the whole of models on each successful reply, instead of
     * updating the existing adapter.
     */
    private void setNonEmptyEmployeeList() {
        if (models.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rv_emp.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rv_emp.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(EmployeeList.this, RecyclerView.VERTICAL, false);
        rv_emp.setLayoutManager(layoutManager);
        adapter = new myAdapter(this, models, this);
        rv_emp.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void ItemClick(String empid) {
            if (!update.equals("false")) {
                Intent intent = new Intent(EmployeeList.this, ViewEmployeeActivity.class);
                intent.putExtra("empid", empid);
                startActivity(intent);
            }

    }

    @Override
    protected void onResume() {
        super.onResume();
        getemployee();
    }

    @Override
    public void onClick(View v) {
       switch(v.getId())
       {


       }
    }
}
