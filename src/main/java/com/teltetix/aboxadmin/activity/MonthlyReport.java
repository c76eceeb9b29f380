/*
 * Lets the user pick a month, a year and an employee, load that employee's monthly attendance
 * summary, and open detail screens or a PDF link from it. onCreate sends requests for the month,
 * year and employee lists and for a user setting. Each reply comes back through Success, keyed by
 * the int constant its request passed. The list handlers fill parallel name and id lists that hold
 * a placeholder at index 0 and bind them to the spinners and the suggestion field. Selection
 * listeners turn the chosen text into monthId, yearId and empId, and validateData checks the
 * selection before every button or card action runs. One progressBar field is shared by the year,
 * summary and PDF requests.
 */
package com.teltetix.aboxadmin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.ConstantVariables;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.adapter.monthlyreportAdapter;
import com.teltetix.aboxadmin.model.monthlyreportmodel;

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
 * All buttons, cards and the employee field go to the single onClick below, and every network
 * reply arrives through Success or Error from the ResponseCarrier interface.
 */
public class MonthlyReport extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, monthlyreportAdapter.ItemClick {

    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1;
    private static final int REQUEST_PERMISSIONS = 100;

    private static final String TAG = MonthlyReport.class.getSimpleName();
    ArrayList<monthlyreportmodel> monthlyModels = new ArrayList<>();
    TextView txt_noofpresent, txt_noofabsent, txt_inlatemark, txt_lunchinlatemark, txt_paidholiday, txt_leaves;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout lay_summary;
    Button btn_log, btn_go, btn_pdf;
    CardView card_present, card_absent, card_late, card_holiday, card_leaves;

    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ProgressDialog progressBar;

    Spinner month, year;
    AutoCompleteTextView auto_empname;

    /**
     * monthId, yearId and empId stay null until a spinner or suggestion sets them, and empId is
     * cleared again whenever the employee text changes. adminOrglocation and payroll_location come
     * from the session and are sent with the employee request.
     */
    String monthId, yearId, empId, adminOrglocation = "", payroll_location = "";


    /**
     * Each name list runs in parallel with the id list below it, so index i of one matches index i
     * of the other. Index 0 of every pair is the placeholder entry with id "0", which the reply
     * handlers add before the server rows.
     */
    private ArrayList<String> month_name = new ArrayList<>();
    private ArrayList<String> month_id = new ArrayList<>();
    private ArrayList<String> year_name = new ArrayList<>();
    private ArrayList<String> year_id = new ArrayList<>();
    private ArrayList<String> emp_name = new ArrayList<>();
    private ArrayList<String> emp_name_id = new ArrayList<>();

    /**
     * These request identifiers travel with each call and pick the branch in Success, so each must
     * stay distinct. They are final with constant initialisers, which lets them serve as case
     * labels.
     */
    private final int GetmonthlySummaryConstant = 1008;
    private final int GetmonthConstant = 1003;
    private final int GetyearConstant = 1001;
    private final int GetempnameConstant = 1005;
    private final int GetPDFConstant = 1006;
    SessionManager session;
    String id_2 = " ";
    SessionManager sessionManager;
    private final int GetUserSettingConstant
            = 1013;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_report);
        session = new SessionManager<>(this);
        HashMap<String, String> user = session.getUserDetails();
        // Both values are read before getEmployee runs below, because that request sends them.
        adminOrglocation = user.get("adminOrglocation ");
        payroll_location = user.get("payroll_location ");
        setTitle("Monthly Report");
        // init must run first because it binds btn_pdf and the other views used right after it.
        // initVariable creates networkCaller and RetroFetcher, which every request method needs.
        init();
        initVariable();
        btn_pdf.setVisibility(View.GONE);
        // The three list requests are sent only when there is a connection; otherwise a dialog
        // opens and the spinners stay empty.
        if (ConstantVariables.haveNetworkConnection(MonthlyReport.this)) {
            getMonth();
            getYear();
            getEmployee();
        } else {
            ConstantVariables.openDialog(MonthlyReport.this);
        }
        // The settings request is sent whether or not a connection was found, and its reply alone
        // can reveal the PDF button hidden above.
        checkUserSettings();
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected text is mapped back to its id through the parallel lists. For
                // example, "--Select--" gives index 0 and id "0", and the first real month gives
                // index 1 and month_id.get(1). If two entries share a name, indexOf returns the
                // first one, so the first id wins. A spinner also reports a selection when its
                // adapter or selection is set, so the month preselected after loading fills
                // monthId without a tap.
                int index = month_name.indexOf(month.getSelectedItem().toString());
                monthId = month_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This works the same way as the month lookup: the first year entry with matching
                // text supplies yearId.
                int index = year_name.indexOf(year.getSelectedItem().toString());
                yearId = year_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        auto_empname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // After a suggestion is picked, the field holds that entry's text, so indexOf
                // finds it in emp_name. Duplicate codes resolve to the first id.
                int index = emp_name.indexOf(auto_empname.getText().toString());
                empId = emp_name_id.get(index);
            }
        });
        // A picked suggestion replaces the text before onItemClick runs, so only an edit by hand
        // leaves no employee picked.
        auto_empname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                empId = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Binds the views and registers this activity as the click listener for the buttons, the
     * employee field and the five summary cards. The Up arrow enabled at the end is handled in
     * onOptionsItemSelected.
     */
    private void init() {

        txt_noofpresent = findViewById(R.id.txt_noofpresent);
        txt_noofabsent = findViewById(R.id.txt_noofabsent);
        txt_inlatemark = findViewById(R.id.txt_inlatemark);
        txt_lunchinlatemark = findViewById(R.id.txt_lunchinlatemark);
        txt_paidholiday = findViewById(R.id.txt_paidholiday);
        txt_leaves = findViewById(R.id.txt_leaves);
        btn_pdf = findViewById(R.id.btn_pdf);
        month = findViewById(R.id.spinner_month);
        year = findViewById(R.id.spinner_year);
        auto_empname = findViewById(R.id.auto_empname);
        btn_log = findViewById(R.id.btn_log);
        lay_summary = findViewById(R.id.lay_summary);
        btn_go = findViewById(R.id.btn_go);

        card_present = findViewById(R.id.card_present);
        card_absent = findViewById(R.id.card_absent);
        card_late = findViewById(R.id.card_late);
        card_holiday = findViewById(R.id.card_holiday);
        card_leaves = findViewById(R.id.card_leaves);

        btn_go.setOnClickListener(this);
        btn_pdf.setOnClickListener(this);
        auto_empname.setOnClickListener(this);
        btn_log.setOnClickListener(this);

        swipeRefreshLayout = findViewById(R.id.swip_monthlyreport);

        card_present.setOnClickListener(this);
        card_absent.setOnClickListener(this);
        card_late.setOnClickListener(this);
        card_holiday.setOnClickListener(this);
        card_leaves.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initVariable() {
        sessionManager = new SessionManager<>(this);
        // The same activity is passed for both arguments, and replies to calls made through
        // networkCaller return to Success or Error here.
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void checkUserSettings() {
        JsonObject jsonObject = new JsonObject();
        // The request body is empty. The reply is handled in ExtractSettingData and only decides
        // whether the PDF button is shown.
        networkCaller.checkUserSettings(RetroFetcher, GetUserSettingConstant, jsonObject);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Each case hands the raw response to the parser for the request that carried that
        // identifier. Unknown identifiers are ignored.
        switch (Identifier) {
            case GetmonthConstant:
                ExtractMothData(response);
                break;
            case GetyearConstant:
                ExtractYearData(response);
                break;
            case GetempnameConstant:
                ExtractEmployeeNameData(response);
                break;
            case GetmonthlySummaryConstant:
                ExtractMonthlySummaryData(response);
                break;
            case GetPDFConstant:
                ExtractPDFData(response);
                break;
            case GetUserSettingConstant:
                ExtractSettingData(response);
                break;
            default:
                break;
        }
    }

    /**
     * A failed request closes the progress dialog, if one was opened, and shows why.
     */
    @Override
    public void Error(Throwable error, int Identifier) {
        if (progressBar != null) {
            progressBar.dismiss();
        }
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The checks run in order (month, then year, then employee) and stop at the first toast. Only
     * when all three pass does action pick a branch. Any action other than summary, holiday,
     * leaves or pdf, including "logs" and "", opens the log screen. The card clicks use present,
     * absent and late as flags, with at most one of them non-empty. For example, the absent card
     * passes ("", "", "absent", ""), which reaches the final branch with absent set to "absent".
     */
    private void validateData(String action, String present, String absent, String late) {
        // Nothing is selected before a list loads, and position 0 of each list is its placeholder,
        // as is the employee id "0".
        if (month.getSelectedItem() == null || month.getSelectedItemPosition() == 0) {
            month.setFocusable(true);
            Toast.makeText(this, "Please Select month", Toast.LENGTH_SHORT).show();
        } else if (year.getSelectedItem() == null || year.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Please Select year", Toast.LENGTH_SHORT).show();
        } else if (auto_empname.getText().toString().isEmpty() || empId == null || empId.equals("0")) {
            Toast.makeText(this, "Please Select Employee Name", Toast.LENGTH_SHORT).show();
        } else if (action.equals("summary")) {
            // This dialog replaces whatever progressBar held before. ExtractMonthlySummaryData or
            // Error closes it.
            progressBar = new ProgressDialog(MonthlyReport.this);
            progressBar.setCancelable(true);
            progressBar.setMessage("Please Wait Loading ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("empid", empId);
            jsonObject.addProperty("month", monthId);
            // The request sends the spinner's year text, not yearId.
            jsonObject.addProperty("year", year.getSelectedItem().toString());
            networkCaller.getMonthlySummary(RetroFetcher, GetmonthlySummaryConstant, jsonObject);
            // The summary area becomes visible as soon as the request is sent, before its reply
            // fills the counts.
            lay_summary.setVisibility(View.VISIBLE);
        } else if (action.equals("holiday")) {
            Bundle bundle = new Bundle();
            bundle.putString("empid", empId);
            bundle.putString("month", monthId);
            bundle.putString("monthname", month.getSelectedItem().toString());
            bundle.putString("year", year.getSelectedItem().toString());
            final Intent intent = new Intent(this, HolidayActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (action.equals("leaves")) {
            Bundle bundle = new Bundle();
            bundle.putString("empid", empId);
            bundle.putString("month", monthId);
            bundle.putString("monthname", month.getSelectedItem().toString());
            bundle.putString("year", year.getSelectedItem().toString());
            final Intent intent = new Intent(this, LeaveActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (action.equals("pdf")) {
            progressBar = new ProgressDialog(MonthlyReport.this);
            progressBar.setCancelable(true);
            progressBar.setMessage("Please Wait Loading ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("empid", empId);
            jsonObject.addProperty("month", monthId);
            jsonObject.addProperty("year", year.getSelectedItem().toString());
            // The reply goes to ExtractPDFData, which closes this dialog and opens the returned
            // link.
            networkCaller.get_dailysalarypdf(RetroFetcher, GetPDFConstant, jsonObject);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("empname", auto_empname.getText().toString());
            bundle.putString("empid", empId);
            bundle.putString("month", monthId);
            bundle.putString("monthname", month.getSelectedItem().toString());
            bundle.putString("year", year.getSelectedItem().toString());
            bundle.putString("present", present);
            bundle.putString("absent", absent);
            bundle.putString("late", late);
            final Intent intent = new Intent(this, ViewMonthlyLogActivity.class);
            intent.putExtras(bundle);
            // Request code 3 is used here, but onActivityResult only passes the result to the
            // superclass.
            startActivityForResult(intent, 3);
        }

    }

    /**
     * The month request opens no progress dialog; only the year request below does.
     */
    private void getMonth() {
        JsonObject jsonObject = new JsonObject();
        networkCaller.getMonth(RetroFetcher, GetmonthConstant, jsonObject);
    }

    /**
     * ExtractYearData closes this dialog on either status, and Error closes it on failure.
     */
    private void getYear() {
        progressBar = new ProgressDialog(MonthlyReport.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject jsonObject = new JsonObject();
        networkCaller.getYear(RetroFetcher, GetyearConstant, jsonObject);
    }

    private void getEmployee() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orglocation", adminOrglocation);
        // The request asks only for active employees, with the session's location values as
        // filters.
        jsonObject.addProperty("activeemp", "1");
        jsonObject.addProperty("payroll_location", payroll_location);
        networkCaller.getEmployee(RetroFetcher, GetempnameConstant, jsonObject);
    }

    /**
     * Builds a centred black text cell with the input_bg1 background and fixed padding.
     */
    private View getText(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.input_bg1);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(10, 5, 10, 5);
        return textView;
    }

    /**
     * Builds a weighted row cell (weight 10 in a TableRow) showing a bold red "L" followed by the
     * given total.
     */
    private LinearLayout getLText(String total) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 10.0f);
        linearLayout.setLayoutParams(params);
        linearLayout.setBackgroundResource(R.drawable.input_bg1);
        TextView textView = new TextView(this);
        textView.setText("L");
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(ContextCompat.getColor(this, R.color.red_400));
        textView.setPadding(10, 5, 10, 5);

        TextView textView2 = new TextView(this);
        textView2.setText(total);
        textView2.setGravity(Gravity.CENTER);
        textView2.setTextColor(Color.BLACK);
        textView2.setPadding(10, 5, 10, 5);
        linearLayout.addView(textView);
        linearLayout.addView(textView2);
        return linearLayout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow enabled in init acts as the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The body is read as a string and parsed; status is compared case-insensitively. The "data"
     * value is taken with optString and parsed again, so it must hold JSON object text or an
     * object. On success, both lists are rebuilt from scratch with the placeholder first, so
     * spinner positions match the validateData check on position 0. Any other status shows the
     * server message and leaves the old lists. Parse or read errors are only logged.
     */
    public void ExtractMothData(Response<ResponseBody> response) {
        final JSONObject jsonObject;
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                jsonObject = new JSONObject(obj.optString("data"));
                month_name.clear();
                month_id.clear();
                month_name.add("--Select--");
                month_id.add("0");
                // Each row in the "month" array must have "month" and "id" keys. If one is
                // missing, getString throws and the spinner is not rebound.
                JSONArray months = jsonObject.getJSONArray("month");
                for (int p = 0; p < months.length(); p++) {
                    JSONObject jsonObject1 = months.getJSONObject(p);
                    month_name.add(jsonObject1.getString("month"));
                    month_id.add(jsonObject1.getString("id"));
                }
                setNonEmptymonthList();
            } else {
                Toast.makeText(MonthlyReport.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptymonthList() {
        ArrayAdapter monthlist = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, month_name);
        monthlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(monthlist);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // Calendar months start at 0 and position 0 holds the placeholder entry
        month.setSelection(currentMonth + 1);
        int i = month_name.indexOf(String.valueOf(currentMonth));
        Log.d("index", String.valueOf(currentMonth));
        Log.d("index", Arrays.toString(new ArrayList[]{month_name}));
    }

    /**
     * Handles the year reply the same way as months, but also closes the dialog opened in getYear.
     * Parse or read errors are caught without any logging.
     */
    public void ExtractYearData(Response<ResponseBody> response) {
        final JSONObject jsonObject;
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                jsonObject = new JSONObject(obj.optString("data"));
                // The dialog is closed before the array is read, so a reply with a malformed
                // "year" array still leaves it closed.
                progressBar.dismiss();
                year_name.clear();
                year_id.clear();
                year_name.add("--Select year--");
                year_id.add("0");
                JSONArray years = jsonObject.getJSONArray("year");
                for (int p = 0; p < years.length(); p++) {
                    JSONObject jsonObject1 = years.getJSONObject(p);
                    year_name.add(jsonObject1.getString("year"));
                    year_id.add(jsonObject1.getString("id"));
                }
                setNonEmptyyearList();
            } else {
                progressBar.dismiss();
                Toast.makeText(MonthlyReport.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
        }
    }

    private void setNonEmptyyearList() {
        // The adapter wraps year_name directly, so later changes to that list show in the spinner.
        ArrayAdapter yearlist = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, year_name);
        yearlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(yearlist);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Preselects the entry whose text equals the current year as a number string; when none
        // does, the placeholder stays selected.
        year.setSelection(Math.max(year_name.indexOf(String.valueOf(currentYear)), 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the employee suggestion lists in the same placeholder-first layout as the other
     * lists.
     */
    public void ExtractEmployeeNameData(Response<ResponseBody> response) {
        final JSONObject jsonObject;
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                jsonObject = new JSONObject(obj.optString("data"));
                emp_name.clear();
                emp_name_id.clear();
                emp_name.add("--Select Employee --");
                emp_name_id.add("0");
                JSONArray employees = jsonObject.getJSONArray("employee");
                for (int p = 0; p < employees.length(); p++) {
                    JSONObject jsonObject1 = employees.getJSONObject(p);
                    // Suggestions show each employee's emp_code value, so the field matches and
                    // looks up codes, not other name fields.
                    emp_name.add(jsonObject1.getString("emp_code"));
                    emp_name_id.add(jsonObject1.getString("id"));
                }
                setNonEmptyEmpnameList();
            } else {
                Toast.makeText(MonthlyReport.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the six summary counts with a " days" suffix and closes the dialog opened in
     * validateData. The card handlers in onClick compare these exact strings with "0 days".
     */
    public void ExtractMonthlySummaryData(Response<ResponseBody> response) {
        final JSONObject jsonObject;
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                jsonObject = new JSONObject(obj.optString("data"));
                progressBar.dismiss();
                // A missing key gives an empty string, so the text becomes " days". onClick does
                // not treat that as zero, so that card still opens its screen.
                txt_noofpresent.setText(jsonObject.optString("present_days") + " days");
                txt_noofabsent.setText(jsonObject.optString("absent_days") + " days");
                txt_inlatemark.setText(jsonObject.optString("in_time_late") + " days");
                txt_lunchinlatemark.setText(jsonObject.optString("Lunchin_time_late") + " days");
                txt_paidholiday.setText(jsonObject.optString("holidays") + " days");
                txt_leaves.setText(jsonObject.optString("leaves") + " days");
            } else {
                progressBar.dismiss();
                Toast.makeText(MonthlyReport.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the dialog is closed, and a non-empty pdf_url is handed to any app that can view
     * it through an ACTION_VIEW intent. An empty URL closes the dialog and does nothing else.
     */
    public void ExtractPDFData(Response<ResponseBody> response) {
        final JSONObject jsonObject;
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                jsonObject = new JSONObject(obj.optString("data"));
                progressBar.dismiss();

                String url = jsonObject.optString("pdf_url");
                if(!url.equals("")){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            } else {
                progressBar.dismiss();
                Toast.makeText(MonthlyReport.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    private void setNonEmptyEmpnameList() {
        // Suggestions appear after two typed characters. Tapping the field calls showDropDown in
        // onClick, which shows the list without typing.
        auto_empname.setThreshold(2);
        ArrayAdapter empAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, emp_name);
        empAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        auto_empname.setAdapter(empAdapter);
    }

    private void ExtractSettingData(Response<ResponseBody> response) {
        JSONObject jsonObject;
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                jsonObject = new JSONObject(obj.optString("data"));
                // Only the exact string "1" reveals the PDF button. Any other value, or a failed
                // request, leaves it hidden as set in onCreate.
                if (jsonObject.optString("admin_salary_sheet").equals("1")) {
                    btn_pdf.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(MonthlyReport.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // Each view id maps to one validateData action, so every action first passes the month,
        // year and employee checks.
        int id = view.getId();
        if (R.id.auto_empname == id) {
            auto_empname.showDropDown();
        } else if (id == R.id.btn_log) {
            validateData("logs", "", "", "");
        } else if (id == R.id.btn_go) {
            validateData("summary", "", "", "");
        } else if (id == R.id.card_present) {
            // The present and absent cards open the log screen only when their count text is not
            // exactly "0 days".
            if (!txt_noofpresent.getText().toString().equals("0 days")) {
                validateData("", "present", "", "");
            } else {
                Toast.makeText(MonthlyReport.this, "No Record Available", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.card_absent) {
            if (!txt_noofabsent.getText().toString().equals("0 days")) {
                validateData("", "", "absent", "");
            } else {
                Toast.makeText(MonthlyReport.this, "No Record Available", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.card_late) {
            // The late card is blocked only when both the in-time and lunch-in late counts read "0
            // days". One non-zero count is enough to open the log screen.
            if (txt_inlatemark.getText().toString().equals("0 days") && txt_lunchinlatemark.getText().toString().equals("0 days")) {
                Toast.makeText(MonthlyReport.this, "No Record Available", Toast.LENGTH_SHORT).show();
            } else {
                validateData("", "", "", "late");
            }
        } else if (id == R.id.card_holiday) {
            // The holiday and leave cards skip the count check and open their screens whatever the
            // summary shows.
            validateData("holiday", "", "", "");
        } else if (id == R.id.card_leaves) {
            validateData("leaves", "", "", "");
        } else if (id == R.id.btn_pdf) {
            validateData("pdf", "", "", "");
        }
    }

    @Override
    public void ItemClick(String edit, String deleteId) {

    }

}
