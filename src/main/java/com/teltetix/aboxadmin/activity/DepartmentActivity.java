/*
 * Manages departments. On start it loads the list when a network is available and shows it in a
 * RecyclerView through deptAdapter; it also sends add, update and remove requests through
 * RegiatrationNetworkCaller. Every reply arrives in Success and is routed by its integer tag to a
 * parser. Each request opens a fresh ProgressDialog, which the parser or Error dismisses. Row taps
 * come back through ItemClick. A successful save starts a list reload, sets RESULT_OK for the
 * caller and finishes the activity.
 */
package com.teltetix.aboxadmin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.teltetix.aboxadmin.adapter.deptAdapter;
import com.teltetix.aboxadmin.model.model;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DepartmentActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, deptAdapter.ItemClick {
    Button btn_des;
    /**
     * Tags that pair each request with its reply in Success; they must stay distinct from each
     * other.
     */
    private final int GetdepartmentConstant = 1001;
    private final int GetdepartmentlistConstant = 1003;
    private final int GetremovedepartmentConstant = 1006;
    private final int GetOrgLocationConstant = 1007;
    RegiatrationNetworkCaller networkCaller;
    EditText edt_dept;
    APIInterface RetroFetcher;
    SessionManager session;
    deptAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView rcv_des;
    /**
     * Replaced as a whole by each list reply; holds the rows the adapter shows.
     */
    ArrayList<model> dept_model = new ArrayList<>();
    ProgressDialog progressBar;
    TextView txt_record,txt_desList;
    LinearLayout layout_data;
    ImageView img_edit;
    /**
     * Id sent with each save. It starts as "0" and can be overwritten by the "department_id" extra
     * and by an edit tap.
     */
    String department_id="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_department);
        setTitle("Department");
        init();
        initVariable();
        // With no connection, no list request is made and no progress dialog opens; control passes
        // to ConstantVariables.openDialog instead.
        if (ConstantVariables.haveNetworkConnection(DepartmentActivity.this)) {
            getDepartmentList();
        } else {
            ConstantVariables.openDialog(DepartmentActivity.this);
        }
        // The extra is read after the list request has gone out, so it only matters for later
        // saves; when present, it becomes the id sent with the first submit.
        if (getIntent().getExtras()!=null)
            department_id=getIntent().getExtras().getString("department_id");
    }

    private void init() {
        edt_dept = findViewById(R.id.edt_dept);
        btn_des = findViewById(R.id.btn_des);
        rcv_des = findViewById(R.id.rcv_des);
        txt_record = findViewById(R.id.txt_record);
        txt_desList = findViewById(R.id.txt_desList);
        layout_data = findViewById(R.id.layout_data);
        img_edit = findViewById(R.id.img_edit);
        btn_des.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initVariable() {
        session = new SessionManager(DepartmentActivity.this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * An empty field gets an error and nothing is sent. Any non-empty text, even only spaces, goes
     * on to department(), because isEmpty checks length only.
     */
    private void validateData() {
        if (TextUtils.isEmpty(edt_dept.getText().toString())) {
            edt_dept.setFocusable(true);
            edt_dept.setError("Enter department");
        } else {
            department();
        }
    }

    /**
     * Each call builds a new ProgressDialog and overwrites progressBar, so only the latest one can
     * be dismissed. The request carries the string saved under "department" in the MyPrefs
     * preferences as department_ids, or an empty string when nothing is saved.
     */
    private void getDepartmentList() {
        progressBar = new ProgressDialog(DepartmentActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        SharedPreferences settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String department = settings.getString("department", ""); // "" is default value if not found
        // Log value
        Log.d("DEBUG_TERMINAL", "Saved department value = " + department);

        JsonObject request = new JsonObject();
        request.addProperty("department_ids", department);

        // Log request JSON
        Log.d("DEBUG_TERMINAL", "Request JSON = " + request.toString());
        // The reply goes to ExtractDepartmentListData through GetdepartmentlistConstant.
        networkCaller.getDepartmentList(RetroFetcher, GetdepartmentlistConstant,request);
    }

    public void clearData() {
        edt_dept.getText().clear();
    }


    /**
     * Posts only the row id; RemoveDepartmentData shows the server message in either case and
     * reloads the list only on success.
     */
    private void removedepartmentList(String id) {
        progressBar = new ProgressDialog(DepartmentActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        networkCaller.removeDepartment(RetroFetcher, GetremovedepartmentConstant,request);
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_des) {
            validateData();
        }
    }

    /**
     * Sends the current department_id with the typed name. department_id is whatever create or edit
     * last set.
     */
    private void department() {
        progressBar = new ProgressDialog(DepartmentActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        // Example: after an edit tap on a row with id "7", the body is
        // {"id":"7","department":<typed text>}; with no edit and no extra, the id sent is "0".
        JsonObject request = new JsonObject();
        request.addProperty("id", department_id);
        request.addProperty("department", edt_dept.getText().toString());
        networkCaller.addDepartment(RetroFetcher, GetdepartmentConstant,request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The list reload that a save starts just before finish() opens a dialog; it is closed here. */
    @Override
    protected void onDestroy() {
        // The null check covers leaving before any request has run, as when the list was never
        // requested because there was no network.
        if (progressBar != null) {
            progressBar.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Routes the reply by tag; any tag not listed here is ignored.
     */
    @Override
    public void Success(Response<ResponseBody> responseBodyResponse, int Identifier) {
        switch (Identifier) {
            case GetdepartmentConstant:
                ExtractAddDepartmentData(responseBodyResponse);
                break;
            case GetdepartmentlistConstant:
                ExtractDepartmentListData(responseBodyResponse);
                break;
            case GetremovedepartmentConstant:
                RemoveDepartmentData(responseBodyResponse);
                break;
        }
    }

    /**
     * On success the form is cleared, the button goes back to ADD and the activity finishes with
     * RESULT_OK. On a failure status only the dialog closes and the server message shows, so the
     * typed text and department_id stay in place for a retry.
     */
    private void ExtractAddDepartmentData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            String responseStatus = jsonObject.optString("status");
            if (responseStatus.equalsIgnoreCase("success")) {
                Toast.makeText(DepartmentActivity.this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                progressBar.dismiss();
                clearData();
                getDepartmentList();
                btn_des.setText("ADD");
                // Only the result code and any extras reach the caller; the component set on this
                // intent plays no part in setResult.
                Intent returnIntent = new Intent(this, MasterActivity.class);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            } else {
                progressBar.dismiss();
                Toast.makeText(DepartmentActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void RemoveDepartmentData(Response<ResponseBody> response) {
        try {
            // The dialog closes and the message shows before the status is checked, so both happen
            // whether the removal worked or not.
            JSONObject object = new JSONObject(response.body().string());
            progressBar.dismiss();
            Toast.makeText(this, object.optString("message"), Toast.LENGTH_LONG).show();
            if (object.optString("status").equalsIgnoreCase("success")) {
                getDepartmentList();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The "department" field inside data is a JSON array string that Gson turns into model
     * objects. On a non-success status only the message is shown and the earlier rows remain on
     * screen.
     */
    private void ExtractDepartmentListData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            String responseStatus = jsonObject.optString("status");
            if (responseStatus.equalsIgnoreCase("success")) {
                JSONObject jsonObjectData = new JSONObject(jsonObject.optString("data"));
                Gson gson = new Gson();
                dept_model = gson.fromJson(jsonObjectData.optString("department"), new TypeToken<ArrayList<model>>() {
                }.getType());
                progressBar.dismiss();
                setNonEmptyDepartmentList();
            } else {
                Toast.makeText(DepartmentActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list shows txt_record instead of the RecyclerView. In both cases a new layout
     * manager and adapter are attached, so each reload rebuilds the whole list.
     */
    private void setNonEmptyDepartmentList() {
        if (dept_model.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_des.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_des.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(DepartmentActivity.this, LinearLayoutManager.VERTICAL, false);
        rcv_des.setLayoutManager(layoutManager);
        adapter = new deptAdapter(DepartmentActivity.this, dept_model, DepartmentActivity.this);
        rcv_des.setAdapter(adapter);
    }


    /**
     * Any failed request, whatever its tag, closes the current dialog and shows the throwable's
     * message.
     */
    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * "edit" loads the item into the form and relabels the button Update, so the next submit
     * carries that id. Any other view name removes the item and leaves department_id as it was.
     */
    @Override
    public void ItemClick(model model, String view_name) {
        if (view_name.equals("edit")){
            department_id = model.getId();
            edt_dept.setText(model.getDepartment());
            btn_des.setText("Update");
        }else {
            removedepartmentList(model.getId());
        }
    }


}
