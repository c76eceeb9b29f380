/*
 * Shows the employee list screen: three tabs labelled with the active, inactive and left employee
 * counts fetched from the server. onCreate reads the organisation and payroll locations from the
 * launching intent, wires the views and the network caller, then sends the count request tagged
 * with GetEmployeeConstant. The reply comes back through Success, which routes it by that tag to
 * ExtractEmployeeData. Only then are the three fragments created, the pager given its adapter and
 * the tabs named. The progress dialog opened before the request is closed only after a successful
 * parse.
 */
package com.teltetix.aboxadmin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.teltetix.aboxadmin.Fragments.ActiveEmpFragment;
import com.teltetix.aboxadmin.Fragments.InactiveEmpFragment;
import com.teltetix.aboxadmin.Fragments.LeftEmpFragment;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.adapter.NewEmpListAdapter;
import com.teltetix.aboxadmin.model.model;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class NewEmployeeList extends AppCompatActivity implements ResponseCarrier {

    /**
     * Tag sent with the count request and matched in Success to pick the parser; it is a
     * compile-time constant, which it must be to serve as a case label.
     */
    private final int GetEmployeeConstant = 1006;
    ViewPager viewPager;
    /**
     * Index of the tab the user last selected, updated by the listener in onCreate; it starts at
     * 0.
     */
    int position;
    TabLayout tablayout_emplist;
    TextView totalActemp, totalinactemp, totLeftemp, activity_name;
    /**
     * Filled only after the count reply arrives, in tab order: active, inactive, left.
     */
    ArrayList<Fragment>fragments = new ArrayList<>();
    ArrayList<model> models = new ArrayList<>();
    EditText auto_emp;
    ImageView img_back, img_search;

    String totalActiveEmp = "", totalInActiveEmp = "", totalLeftEmp = "", empId;

    ProgressDialog progressBar;

    String adminOrglocation,payroll_location;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    private final int GetEmployeeeeConstant = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_employee_list);
        Intent myIntent = getIntent(); // gets the previously created intent
        // getStringExtra gives null when an extra is absent, and Gson's addProperty then sends
        // that field as JSON null in the requests below.
        adminOrglocation = myIntent.getStringExtra("adminOrglocation");
        payroll_location = myIntent.getStringExtra("payroll_location");
        getSupportActionBar().hide();
        // init and initVariable must run before getActiveEmpCount, which needs the views and the
        // networkCaller and RetroFetcher they set.
        init();
        initVariable();
        getActiveEmpCount();

        tablayout_emplist.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                position = tab.getPosition();
                Log.d("tabposition",String.valueOf(position));
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void init() {
        viewPager = findViewById(R.id.viewpager);
        tablayout_emplist = findViewById(R.id.tablayout_emplist);
        // These three TextViews are built in code rather than found in the layout; nothing in this
        // class adds them to a view.
        totalActemp = new TextView(this);
        totalinactemp = new TextView(this);
        totLeftemp = new TextView(this);
        img_back = findViewById(R.id.img_back);
        img_search = findViewById(R.id.img_search);
        img_search.setVisibility(View.GONE);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        activity_name.setText("Employee List");

    }


    private void initVariable(){
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getActiveEmpCount() {
        progressBar = new ProgressDialog(this);
        // Cancelable, so the user can close it with Back; a failed or unreadable reply leaves it
        // open otherwise.
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressBar.show();
        JsonObject request = new JsonObject();
        // Asks for the counts with activeemp set to "0", plus both locations taken from the
        // intent.
        request.addProperty("activeemp","0");
        request.addProperty("orglocation",adminOrglocation);
        request.addProperty("payroll_location",payroll_location);
        networkCaller.getEmployee(RetroFetcher,GetEmployeeConstant,request);
    }

    /**
     * Sends only orglocation, tagged with GetEmployeeeeConstant (1003) rather than
     * GetEmployeeConstant.
     */
    private void getEmployee() {
        JsonObject request = new JsonObject();
        request.addProperty("orglocation", adminOrglocation);
        networkCaller.getEmployee(RetroFetcher,GetEmployeeeeConstant,request);

    }

    private void ExtractEmployeeData(Response<ResponseBody> response) {

        try {
            // string() reads the whole body in one go; the parsed object is the only copy kept.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success"))
            {
                // optString turns a nested data object into its JSON text and returns a
                // JSON-encoded string as it is, so either form parses again here.
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                // getString throws JSONException if a count key is missing; the catch below then
                // logs it, no tabs are built and the dialog stays open.
                totalActiveEmp = object.getString("totalp_emp");
                totalInActiveEmp = object.getString("totala_emp1");
                totalLeftEmp = object.getString("total_left");
                // Added in the same order the tab labels use: index 0 active, 1 inactive, 2 left.
                fragments.add(new ActiveEmpFragment());
                fragments.add(new InactiveEmpFragment());
                fragments.add(new LeftEmpFragment());

                NewEmpListAdapter adapter = new NewEmpListAdapter(getSupportFragmentManager(),getApplicationContext(),fragments);
                viewPager.setAdapter(adapter);
                // setupWithViewPager builds the tabs from the adapter, so the getTabAt calls below
                // work only after this call.
                tablayout_emplist.setupWithViewPager(viewPager);

                // Labels embed the raw count strings: a totalp_emp of "12" gives the tab text
                // "Active(12)".
                tablayout_emplist.getTabAt(0).setText("Active("+totalActiveEmp+")");
                tablayout_emplist.getTabAt(1).setText("Inactive("+totalInActiveEmp+")");
                tablayout_emplist.getTabAt(2).setText("Left("+totalLeftEmp+")");
               Log.d("value",totalActiveEmp);
                Log.d("value2",totalInActiveEmp);
                progressBar.dismiss();
            }else {
                // On a non-success status only the server's message is shown; no tabs are built
                // and the dialog remains.
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException jsone) {
            jsone.printStackTrace();
        }

    }


    @Override
    public void Success(Response<ResponseBody> Response, int RequestIdentifier) {
        // Replies are routed by the tag they were sent with; a tag other than GetEmployeeConstant
        // matches no case and nothing is done.
        switch (RequestIdentifier) {
            case GetEmployeeConstant:
                ExtractEmployeeData(Response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int identifier) {

    }
}
