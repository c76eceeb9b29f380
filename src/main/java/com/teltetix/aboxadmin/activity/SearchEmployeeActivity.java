/*
 * Lets an admin pick an employee by name and view that employee's record. On create it reads the
 * admin's org and payroll locations from the session and, if a network connection exists, requests
 * the employee list. The reply comes back through the ResponseCarrier callbacks, which fill two
 * parallel name/id lists for the autocomplete field and keep the full parsed list in models.
 * Choosing a name stores its id in empId, the Go button lists the models whose id matches it, and
 * tapping a listed row opens ViewEmployeeActivity with that id.
 */
package com.teltetix.aboxadmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import com.teltetix.aboxadmin.Utils.ConstantVariables;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.adapter.myAdapter;
import com.teltetix.aboxadmin.model.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SearchEmployeeActivity extends AppCompatActivity implements ResponseCarrier, myAdapter.ItemClick, View.OnClickListener {

    SessionManager sessionManager;
    RecyclerView rv_emp;
    AutoCompleteTextView auto_empname;
    Button btn_go;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * Parallel lists: the name at a position in emp_name has its id at the same position in
     * emp_name_id, and position 0 holds the "--Select Employee --" and "0" placeholder pair.
     */
    private ArrayList<String> emp_name = new ArrayList<>();
    private ArrayList<String> emp_name_id = new ArrayList<>();
    /**
     * Request identifier passed to the network caller and matched again in Success to route the
     * reply.
     */
    private final int GetempnameConstant = 1005;
    /**
     * Id of the chosen employee; "0" is also the placeholder's id, so pressing Go before any
     * choice filters for id "0".
     */
    String empId = "0";
    SessionManager<SearchEmployeeActivity> session;
    String adminOrglocation = "", payroll_location = "";
    ArrayList<model> models = new ArrayList<>();
    myAdapter adapter;
    LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_emp);
        session = new SessionManager<>(this);
        HashMap<String, String> user = session.getUserDetails();
        adminOrglocation = user.get("adminOrglocation ");
        payroll_location = user.get("payroll_location ");
        setTitle("Search Employee");
        init();
        initVariable();
        if (ConstantVariables.haveNetworkConnection(this)) {
            getEmployee();
        } else
            ConstantVariables.openDialog(this);

        auto_empname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Maps the chosen text back to its id through the parallel lists: with employees
                // [{name "A", id "7"}] the lists are ["--Select Employee --","A"] and ["0","7"],
                // so picking "A" gives index 1 and empId "7".
                int index = emp_name.indexOf(auto_empname.getText().toString());
                empId = emp_name_id.get(index);
                Log.d("id:", empId);

            }
        });
    }

    private void init() {
        rv_emp = findViewById(R.id.rv_emp);
        auto_empname = findViewById(R.id.auto_empname);
        btn_go = findViewById(R.id.btn_go);
        btn_go.setOnClickListener(this);
        auto_empname.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void initVariable() {

        sessionManager = new SessionManager<>(this);
        // The activity is passed as the carrier, so results of calls made through this caller come
        // back to Success and Error.
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    /**
     * method to call the Get employee web service
     */
    private void getEmployee() {
        JsonObject request = new JsonObject();
        request.addProperty("orglocation", adminOrglocation);
        request.addProperty("payroll_location", payroll_location);
        networkCaller.getEmployee(RetroFetcher, GetempnameConstant, request);
    }

    /**
     * method when network call success in response it will return success or error if success and identifier is equal to Getemployee
     * constant, so it will call method ExtractEmployeeNameData
     *
     * @param response
     * @param Identifier
     */
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Only the employee-list identifier is handled; any other identifier is ignored.
        switch (Identifier) {
            case GetempnameConstant:
                ExtractEmployeeNameData(response);
                break;
        }
    }

    public void ExtractEmployeeNameData(Response<ResponseBody> response) {
        try {
            // The body is read as one string and parsed; a malformed body or a read failure lands
            // in the catch and is shown as a toast.
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));
                // The same "employee" array is parsed twice: by Gson into models for the Go
                // filter, and below by hand into the name/id lists for the dropdown.
                models = new Gson().fromJson(data.optString("employee"), new TypeToken<ArrayList<model>>() {
                }.getType());
                // Cleared before refilling so a repeated reply does not append duplicates; the
                // placeholder is added first to keep both lists aligned at every position.
                emp_name.clear();
                emp_name_id.clear();
                emp_name.add("--Select Employee --");
                emp_name_id.add("0");
                JSONArray employees = data.getJSONArray("employee");
                for (int p = 0; p < employees.length(); p++) {

                    JSONObject jsonObject = employees.getJSONObject(p);
                    emp_name.add(jsonObject.getString("name"));
                    emp_name_id.add(jsonObject.getString("id"));
                }
                setNonEmptyEmpnameList();
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * method to set an list of employee name into Autocompletetextview
     */
    private void setNonEmptyEmpnameList() {
        // Suggestions appear after two typed characters; a tap on the field still opens the full
        // list through onClick.
        auto_empname.setThreshold(2);
        ArrayAdapter<String> empAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, emp_name);
        empAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        auto_empname.setAdapter(empAdapter);
    }

    /**
     * method when network call failure or in error
     *
     * @param throwable
     * @param Identifier
     */
    @Override
    public void Error(Throwable throwable, int Identifier) {
        // Any failure is shown only as a toast, whichever request it belongs to.
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.auto_empname) {
                auto_empname.showDropDown();
        }

        else if (id == R.id.btn_go) {
                // A new list and adapter are built on each press, holding only the models whose
                // getId equals empId; several models sharing that id would all be shown.
                ArrayList<model> filteredlist = new ArrayList<>();
                for (model modellist : models) {
                    if (modellist.getId().equals(empId))
                        filteredlist.add(modellist);
                }
                layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                rv_emp.setLayoutManager(layoutManager);
                // The activity is passed as the click listener, so a row click reaches ItemClick
                // below.
                adapter = new myAdapter(this, filteredlist, this);
                rv_emp.setAdapter(adapter);
        }
    }

    @Override
    public void ItemClick(String empid) {
        // Forwards the clicked row's id to the detail screen under the "empid" extra.
        Intent intent = new Intent(this, ViewEmployeeActivity.class);
        intent.putExtra("empid", empid);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow enabled in init behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
