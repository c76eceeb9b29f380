/*
 * Collects a month, a year, a status and optionally an employee from the screen, then opens
 * ViewMispunchLogActivity with those choices as intent extras. When a connection is found,
 * onCreate starts four requests through the network caller, each tagged with one of the
 * Get...Constant identifiers. Success routes each reply by that tag to an Extract method, which
 * refills a pair of parallel name and id lists and binds the names to a spinner or to the name
 * field. Selection listeners map the shown text back to an id through the same lists and keep it
 * in the id fields, which validateData reads when the button is pressed.
 */
package com.teltetix.aboxadmin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.ConstantVariables;
import com.teltetix.aboxadmin.Utils.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the ResponseCarrier for its own requests: networkCaller is built with this activity as
 * the receiver, so replies arrive in Success and failures in Error.
 */
public class MispunchReport extends AppCompatActivity implements View.OnClickListener, ResponseCarrier {
    private static final String TAG = "MispunchReport";
    Spinner month,year,spinner_status;
    AutoCompleteTextView auto_empname;
    ProgressDialog progressBar;
    Button btn_log;
    SessionManager session,sessionManager;
    /**
     * Each name list runs in step with its id list: the name at index i belongs to the id at index
     * i. The month, year and employee lists also start with a placeholder whose id is "0".
     */
    private ArrayList<String> month_name = new ArrayList<>();
    private ArrayList<String> month_id = new ArrayList<String>();
    private ArrayList<String> year_name = new ArrayList<>();
    private ArrayList<String> year_id = new ArrayList<String>();
    private ArrayList<String> emp_name = new ArrayList<>();
    private ArrayList<String> emp_name_id = new ArrayList<>();
    private ArrayList<String> status_name = new ArrayList<>();
    private ArrayList<String> status_id = new ArrayList<>();
    /**
     * Each request is tagged with one of these identifiers, and Success uses the same values to
     * choose a parser. Two requests must never share a value.
     */
    private final int GetmonthConstant = 1003;
    private final int GetyearConstant = 1001;
    private final int GetempnameConstant = 1005;
    private final int GetStatusConstant = 1006;
    RegiatrationNetworkCaller networkCaller;
    SwipeRefreshLayout swipeRefreshLayout;
    APIInterface RetroFetcher;
    /**
     * empId starts as "0", the same id as the employee placeholder, so no pick means the
     * placeholder's id; editing the name field goes back to it until a suggestion is picked again.
     * monthId, yearId and statusId stay null until their spinner reports a selection.
     */
    String empId = "0", monthId, yearId, statusId, adminOrglocation="",payroll_location="";
@Override
    protected void onCreate (final Bundle savedInstanceState){

        // Reads the two session values before init and the requests, because getEmployee sends
        // both of them in its request body.
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_mispunch_report);
        session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        // The map keys are used exactly as written, trailing space included, so the lookup depends
        // on the session storing them under the same spelling.
        adminOrglocation  = user.get("adminOrglocation ");
        payroll_location  = user.get("payroll_location ");
        setTitle ("Mispunch Report");
        init();
        initVariable ();
        // Without a connection no request is started, the lists stay empty and only the dialog is
        // shown. The month and year checks in validateData then stop every search.
        if(ConstantVariables.haveNetworkConnection(this)){
            getMonth();
            getYear();
            getEmployee();
            getStatus();
        }else
        {
            ConstantVariables.openDialog(this);
        }

        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The shown text is looked up by name rather than by position. When two entries
                // share a name, the first one's id is used.
                int index= month_name.indexOf(month.getSelectedItem().toString());
                monthId = month_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps yearId current, but validateData sends the year's shown text instead. yearId is
        // filled here only for whatever else may read it.
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index= year_name.indexOf(year.getSelectedItem().toString());
                yearId = year_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        auto_empname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the index from the text now in the field, which the picked suggestion has
                // just replaced. Picking the placeholder entry also gives id "0".
                int index = emp_name.indexOf(auto_empname.getText().toString());
                empId = emp_name_id.get(index);
                Log.d("id:", empId);
            }
        });
        // A picked suggestion replaces the text before onItemClick runs, so only an edit by hand
        // leaves the id at "0".
        auto_empname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                empId = "0";
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The status list has no placeholder. Setting its adapter makes the spinner select the
        // first status, and this listener then fills statusId without any user action.
        spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index= status_name.indexOf(spinner_status.getSelectedItem().toString());
                statusId = status_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Expects the activity layout to be set already, since every view is looked up by id. The
     * clicks on the name field and the button both go to onClick.
     */
    private void init () {
        month = findViewById (R.id.spinner_month);
        year = findViewById (R.id.spinner_year);
        auto_empname = findViewById (R.id.auto_empname);
        btn_log = findViewById (R.id.btn_log);
        auto_empname.setOnClickListener (this);
        btn_log.setOnClickListener (this);
        swipeRefreshLayout = findViewById (R.id.swip_monthlyreport);
        spinner_status = findViewById (R.id.spinner_status);
        // Assumes the activity has an action bar. The up arrow it shows is handled in
        // onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initVariable() {
        sessionManager = new SessionManager (this);
        // Passing this activity as both context and carrier is what routes the replies into
        // Success and Error.
        networkCaller = new RegiatrationNetworkCaller (this,this);
        // This one service instance is passed to every request method, so all four requests go
        // through the same client.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * The four parameters are not read. Only the spinner states and the id fields decide whether
     * the intent is built and what it holds.
     */
    private void validateData (String title, String route, String type, String status) {

        // Nothing is selected before a list loads, and position 0 is the "--Select--" placeholder.
        if (month.getSelectedItem () == null || month.getSelectedItemPosition () == 0) {
            month.setFocusable (true);
            Toast.makeText (MispunchReport.this, "Please Select month", Toast.LENGTH_SHORT).show ();

        }
        else if (year.getSelectedItem () == null || year.getSelectedItemPosition () == 0) {
            Toast.makeText (MispunchReport.this, "Please Select year", Toast.LENGTH_SHORT).show ();
        }
        else if (spinner_status.getSelectedItem () == null) {
            Toast.makeText (MispunchReport.this, "Please Select status", Toast.LENGTH_SHORT).show ();
        }
        else {
            Bundle extras = new Bundle();
            // The employee name is sent exactly as typed. empId stays "0" unless a suggestion was
            // picked after the last edit.
            extras.putString ("empname", auto_empname.getText ().toString ());
            extras.putString ("empid", empId);
            // Sends the month both as its server id and as its shown name, while the year is sent
            // only as its shown text.
            extras.putString ("month", monthId);
            extras.putString ("monthname", month.getSelectedItem ().toString ());
            extras.putString ("year", year.getSelectedItem ().toString ());
            extras.putString ("status", statusId);
            extras.putString ("statusname", spinner_status.getSelectedItem().toString());
            Intent intent=new Intent (MispunchReport.this, ViewMispunchLogActivity.class);
            intent.putExtras (extras);
            // Request code 3 identifies this launch, and onActivityResult only passes the result
            // on to the superclass.
            startActivityForResult (intent, 3);
        }

    }


    /**
     * The month and status requests send an empty JSON object as their body, while the employee
     * request sends filters.
     */
    private void getMonth() {
        JsonObject jsonObject=new JsonObject ();
        networkCaller.getMonth (RetroFetcher,GetmonthConstant,jsonObject);
    }

    private void getStatus() {
        JsonObject jsonObject=new JsonObject ();
        networkCaller.getStaffappstatus (RetroFetcher,GetStatusConstant,jsonObject);
    }

    private void getYear() {
        // This dialog is created here and dismissed in ExtractYearData once the year reply arrives,
        // or in Error when a request fails. Any code that dismisses it must run after getYear().
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject jsonObject=new JsonObject ();
        networkCaller.getYear (RetroFetcher,GetyearConstant,jsonObject);
    }

    private void getEmployee() {
        JsonObject jsonObject=new JsonObject ();
        jsonObject.addProperty("orglocation", adminOrglocation);
        // Asks for active employees only, restricted to the organisation and payroll locations
        // read from the session in onCreate.
        jsonObject.addProperty("activeemp", "1");
        jsonObject.addProperty("payroll_location", payroll_location);
        networkCaller.getEmployee (RetroFetcher,GetempnameConstant,jsonObject);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Expects a body shaped like {"status":"success","data":{"month":[{"month":..,"id":..}]}}. Any
     * other status shows the server's message as a toast.
     */
    public void ExtractMothData(Response<ResponseBody> response) {

        JSONObject jsonRootObject = null;
        try {
            // The body is read as a string once, so it cannot be read again. A read failure or
            // malformed JSON lands in the catch blocks, which only print the error.
            jsonRootObject = new JSONObject (response.body ().string ());

            if (jsonRootObject.optString ("status").equalsIgnoreCase ("success")) {
                // Reads "data" back as text and parses it again, so a reply with no data object
                // throws a JSONException and the spinner is not rebound.
                JSONObject jsonObject = new JSONObject (jsonRootObject.optString ("data"));
                month_name.clear ();
                month_id.clear ();
                // Lists are cleared and the placeholder is added again before the loop, so a
                // second successful reply replaces the entries instead of adding to them.
                month_name.add("--Select--");
                month_id.add ("0");

                JSONArray jsonArray = jsonObject.getJSONArray ("month");

                for (int p = 0; p < jsonArray.length(); p++)
                {
                    JSONObject jobj = jsonArray.getJSONObject(p);
                    month_name.add (jobj.getString ("month"));
                    month_id.add (jobj.getString ("id"));
                }
                setNonEmptymonthList();
            } else{
                Toast.makeText (this, jsonRootObject.optString ("message"), Toast.LENGTH_SHORT).show ();

            }

        } catch (JSONException e1) {
            e1.printStackTrace ();
        } catch (IOException e) {
            e.printStackTrace ();
        }
    }

    /**
     * Binds the month names to the spinner, then preselects the current month by its position
     * rather than by its name.
     */
    private void setNonEmptymonthList(){

            ArrayAdapter monthlist = new ArrayAdapter (this, android.R.layout.simple_spinner_item, month_name);
            monthlist.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
            month.setAdapter (monthlist);
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based: in March it gives 2, so entry 3 is selected. This
            // works only when the server lists all twelve months in calendar order right after the
            // placeholder.
            int currentMonth = cal.get(Calendar.MONTH);
            // entry 0 is the "--Select--" placeholder, so the zero-based month is shifted by one
            month.setSelection(currentMonth + 1);
             int index= month_name.indexOf(String.valueOf (currentMonth));
        Log.d ("index", String.valueOf (currentMonth));
        Log.d ("index", Arrays.toString (new ArrayList[]{month_name}));
    }


    /**
     * Works like the month parser, but reads "status_list" with "status" and "status_id" keys and
     * adds no placeholder.
     */
    public void ExtractStatusData(Response<ResponseBody> response) {

        JSONObject jsonRootObject = null;
        try {
            jsonRootObject = new JSONObject (response.body ().string ());

            if (jsonRootObject.optString ("status").equalsIgnoreCase ("success")) {
                JSONObject jsonObject = new JSONObject (jsonRootObject.optString ("data"));
                status_name.clear ();
                status_id.clear ();

                JSONArray jsonArray = jsonObject.getJSONArray ("status_list");

                for (int p = 0; p < jsonArray.length(); p++)
                {
                    JSONObject jobj = jsonArray.getJSONObject(p);
                    status_name.add (jobj.getString ("status"));
                    status_id.add (jobj.getString ("status_id"));
                    Log.i ("status_id", String.valueOf (status_id));
                }
                // A success reply with an empty status_list binds an empty spinner, and
                // validateData then reports that no status is selected.
                setNonEmptyStatusList();
            } else{
                Toast.makeText (this, jsonRootObject.optString ("message"), Toast.LENGTH_SHORT).show ();

            }

        } catch (JSONException e1) {
            e1.printStackTrace ();
        } catch (IOException e) {
            e.printStackTrace ();
        }
    }

    private void setNonEmptyStatusList(){

        ArrayAdapter statuslist = new ArrayAdapter (this, android.R.layout.simple_spinner_item, status_name);
        statuslist.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        spinner_status.setAdapter (statuslist);

    }


    /**
     * Same reply shape as the month parser, under the "year" key. Both the year list and the
     * loading dialog depend on this reply.
     */
    public void ExtractYearData(Response<ResponseBody> response) {

        JSONObject jsonRootObject = null;
        try {
            jsonRootObject = new JSONObject (response.body ().string ());

            if (jsonRootObject.optString ("status").equalsIgnoreCase ("success")) {
                JSONObject jsonObject = new JSONObject (jsonRootObject.optString ("data"));
                // The dialog is dismissed here, on a failure response and on a failed request. A
                // parse error leaves it on screen until the user cancels it.
                progressBar.dismiss();
                year_name.clear ();
                year_id.clear ();
                // The placeholder keeps index 0, and validateData relies on that position to
                // reject an unchosen year.
                year_name.add("--Select year--");
                year_id.add ("0");

                JSONArray jsonArray = jsonObject.getJSONArray ("year");

                for (int p = 0; p < jsonArray.length(); p++)
                {
                    JSONObject jobj = jsonArray.getJSONObject(p);
                    year_name.add (jobj.getString ("year"));
                    year_id.add (jobj.getString ("id"));
                }
               setNonEmptyyearList();

            } else{
                progressBar.dismiss();
                Toast.makeText (this, jsonRootObject.optString ("message"), Toast.LENGTH_SHORT).show ();

            }

        } catch (JSONException e1) {
        } catch (IOException e) {
        }
    }

    /**
     * Binds the year names to the spinner. Because of the Math.max guard, a missing current year
     * never reaches setSelection as a negative index.
     */
    private void setNonEmptyyearList(){

        ArrayAdapter yearlist = new ArrayAdapter (this, android.R.layout.simple_spinner_item, year_name);
        yearlist.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter (yearlist);
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        // The current year is matched by its text against the server's year names. For example,
        // 2024 is looked for as "2024". When it is not listed, the placeholder stays selected.
        int index= year_name.indexOf(String.valueOf (currentYear));
        year.setSelection(Math.max(index, 0));


    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);


    }


    /**
     * Expects data.employee as an array of objects with "name" and "id". Success replaces both
     * lists and attaches them to the name field's suggestions.
     */
    public void ExtractEmployeeNameData(Response<ResponseBody> response) {

        JSONObject jsonRootObject;
        try {
            jsonRootObject = new JSONObject (response.body ().string ());

            if (jsonRootObject.optString ("status").equalsIgnoreCase ("success")) {
                JSONObject jsonObject = new JSONObject (jsonRootObject.optString ("data"));
                emp_name.clear ();
                emp_name_id.clear ();
                // The placeholder id "0" is the same value empId starts with and returns to on
                // every edit, so choosing it is the same as choosing no employee.
                emp_name.add ("--Select Employee --");
                emp_name_id.add ("0");

                JSONArray jsonArray = jsonObject.getJSONArray ("employee");

                for (int p = 0; p < jsonArray.length (); p++) {
                    JSONObject jobj = jsonArray.getJSONObject (p);
                    emp_name.add (jobj.getString ("name"));
                    emp_name_id.add (jobj.getString ("id"));
                }
                setNonEmptyEmpnameList ();
            } else {
                Toast.makeText (this, jsonRootObject.optString ("message"), Toast.LENGTH_SHORT).show ();
            }

        } catch (JSONException e1) {
            e1.printStackTrace ();
        } catch (IOException e) {
            e.printStackTrace ();
        }
    }

    /**
     * Follows the same reply shape as the other parsers, but none of the tags handled in Success
     * routes to it.
     */
    public void ExtractMonthlySummaryData(Response<ResponseBody> response) {

        JSONObject jsonRootObject;
        try {
            jsonRootObject = new JSONObject (response.body ().string ());

            if (jsonRootObject.optString ("status").equalsIgnoreCase ("success")) {
                JSONObject jsonObject = new JSONObject (jsonRootObject.optString ("data"));
             // Parses the data object to check that it is valid, and closes the loading dialog
             // only when the reply reports success.
             progressBar.dismiss();
            } else {
                Toast.makeText (this, jsonRootObject.optString ("message"), Toast.LENGTH_SHORT).show ();
            }

        } catch (JSONException e1) {
            e1.printStackTrace ();
        } catch (IOException e) {
            e.printStackTrace ();
        }
    }


    private void setNonEmptyEmpnameList(){
            // Suggestions appear only after two characters are typed. Tapping the field shows the
            // full list through onClick.
            auto_empname.setThreshold (2);
            // adapter over the employee name list
            ArrayAdapter empAdapter = new ArrayAdapter (this, android.R.layout.simple_list_item_1, emp_name);
            empAdapter.setDropDownViewResource (android.R.layout.simple_list_item_1);
            auto_empname.setAdapter (empAdapter);
    }


    /**
     * Parses each reply according to the identifier its request was sent with. Replies with any
     * other identifier are ignored.
     */
    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {

            case GetyearConstant:
                ExtractYearData (Response);
                break;
            case GetmonthConstant:
                ExtractMothData (Response);
                break;

            case GetempnameConstant:
                ExtractEmployeeNameData (Response);
                break;
            case GetStatusConstant:
                ExtractStatusData (Response);
                break;
        }

    }

    /**
     * Any failed request, whatever its identifier, closes the shared loading dialog and shows the
     * exception's message as a toast.
     */
    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId ();

        // Opening the dropdown on a tap shows every name before the two-character threshold is
        // reached.
        if (id == R.id.auto_empname) {
                auto_empname.showDropDown ();
        } else if (id == R.id.btn_log) {
                validateData ("logs", "", "", "");
        }
    }
}
