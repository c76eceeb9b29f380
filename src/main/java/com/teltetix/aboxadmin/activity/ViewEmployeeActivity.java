/*
 * Shows one employee's record fetched from the server, with a list of that employee's organisation
 * entries, and links to screens that edit the record or its faces. onCreate reads the employee id
 * from the intent and fires two requests through RegiatrationNetworkCaller. Both answers come back
 * in Success, which tells them apart by the identifier passed with each call. The details answer
 * fills the text views and photo from empModels, and the organisation answer builds the
 * RecyclerView adapter from orgModels. progressBar and empModels are shared between the request
 * methods, the parsers and the click handlers, so the face button waits until the details have
 * arrived.
 */
package com.teltetix.aboxadmin.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.adapter.OrgAdapter;
import com.teltetix.aboxadmin.model.OrgModel;
import com.teltetix.aboxadmin.model.model;
import com.teltetix.aboxadmin.worker.DownloadDataWorker;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ViewEmployeeActivity extends AppCompatActivity implements ResponseCarrier, OrgAdapter.ItemClick, View.OnClickListener {

    TextView txt_editcust,txt_erpid,txt_address,txt_date,txt_name,txt_mobile,txt_designation,txt_shift,txt_status,txt_empid,txt_terminal;
    AppCompatButton btn_edit,btn_editface;
    RecyclerView recycler_orglog;
    ImageView img_employee;

    /**
     * Employee id from the launching intent, sent as "empid" in both requests and passed on to the
     * edit screens; it stays empty when the intent carries no extras.
     */
    String empid = "";
    /**
     * Holds the face id of the last record written by setNonEmptyEmpDetails.
     */
    String faceid = "";

    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;

    /**
     * Request code used by both edit buttons and the password dialog; onActivityResult reloads the
     * details when a screen started with it returns RESULT_OK.
     */
    private static final int Employee_PICKER_REQUEST = 999;
    private static final int Employee_FACEPICKER_REQUEST = 1000;

    ProgressDialog progressBar;
    Dialog dialog;

    /**
     * Replaced as a whole by each successful details parse; index 0 supplies the name, face count
     * and device password read by the buttons and the dialog.
     */
    ArrayList<model> empModels = new ArrayList<>();
    ArrayList<OrgModel> orgModels = new ArrayList<>();

    /**
     * The tags 1001 and 1002 mark the two requests so the shared Success callback can route each
     * answer to its parser.
     */
    private final int GetEmpConstant = 1001;

    private final int GetEmpOrgConstant = 1002;

    APIInterface RetroFetcher;

    LinearLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_employee);
        setTitle("View Employee");

        // getExtras() is null when the intent has no extras, in which case empid keeps its empty
        // default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            empid = extras.getString("empid");
            Log.d("empidneww",empid);

        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        init();
        initVariable();

        // Both requests run at once. Only the details request shows the progress dialog, and
        // ExtractEmpData (or Error, for a failed call) dismisses it.
        getEmpDetails();
        getEmployeeOrgData();

        // Queues one DownloadDataWorker run each time onCreate runs, including when the activity
        // is recreated.
        WorkManager mWorkManager = WorkManager.getInstance();
        OneTimeWorkRequest mRequest = new OneTimeWorkRequest.Builder(DownloadDataWorker.class).build();
        mWorkManager.enqueue(mRequest);

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the employee editor in edit mode ("isEdit" = "1") for the same id, and
                // finish() closes this screen straight after starting it.
                Bundle bundle = new Bundle();
                bundle.putString("empid",empid);
                bundle.putString("isEdit","1");
                Intent intent = new Intent(ViewEmployeeActivity.this, AddEmployeeActivity.class);

                intent.putExtras(bundle);
                startActivityForResult(intent,Employee_PICKER_REQUEST);
                finish();

            }
        });

        btn_editface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the details answer has filled empModels there is no name or face count to
                // pass, so the click does nothing.
                if (empModels.isEmpty()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("empid",empid);
                bundle.putString("empfacecount",empModels.get(0).getEmployee_face_count());
                bundle.putString("empname",empModels.get(0).getName());

                Intent intent = new Intent(ViewEmployeeActivity.this, EmployeeFaceListActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent,Employee_PICKER_REQUEST);
            }
        });
    }

    private void init() {
        txt_editcust = findViewById(R.id.txt_editcust);
        txt_date = findViewById(R.id.txt_date);
        txt_name = findViewById(R.id.txt_name);
        txt_mobile = findViewById(R.id.txt_mobile);
        txt_address = findViewById(R.id.txt_address);
        txt_designation = findViewById(R.id.txt_designation);
        txt_shift = findViewById(R.id.txt_shift);
        txt_status = findViewById(R.id.txt_status);
        txt_empid = findViewById(R.id.txt_empid);
        txt_erpid = findViewById(R.id.txt_erpid);

        img_employee = findViewById(R.id.img_employee);

        btn_edit = findViewById(R.id.btn_edit);
        btn_editface = findViewById(R.id.btn_editface);
        recycler_orglog = findViewById(R.id.recycler_orglog);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this,this);

        // Both network calls go through this one Retrofit service built from
        // APIClient.StringClient().
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getEmpDetails() {
        // Each call creates a new dialog in the field. It cannot be cancelled, so it stays up
        // until ExtractEmpData or Error dismisses it.
        progressBar = new ProgressDialog(ViewEmployeeActivity.this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject request = new JsonObject();
        request.addProperty("empid", empid);

        // The answer arrives in Success or Error tagged with GetEmpConstant.
        networkCaller.getEmployeeById(RetroFetcher,GetEmpConstant,request);
    }

    private void getEmployeeOrgData() {
        JsonObject request = new JsonObject();
        request.addProperty("empid", empid);

        // No progress dialog is shown for this call; its answer comes back tagged with
        // GetEmpOrgConstant.
        networkCaller.getEmployeeOrgData(RetroFetcher,GetEmpOrgConstant,request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int identifier) {
        switch (identifier) {
            case GetEmpConstant:
                ExtractEmpData(response);
                break;
            case GetEmpOrgConstant:
                ExtractOrgData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int identifier) {
        // Dismisses whichever dialog progressBar currently holds, whichever of the two requests
        // failed, then shows the throwable's message.
        progressBar.dismiss();
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void ExtractEmpData(Response<ResponseBody> response1) {
        try {
            // The body is read as a string once, and "data" is read as text and parsed a second
            // time, so it is accepted both as a nested object and as a JSON-encoded string.
            JSONObject object = new JSONObject(response1.body().string());

            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject object1 = new JSONObject(object.optString("data"));

                // Gson builds the list from the "emp_details" text, and the result replaces
                // empModels rather than adding to it.
                empModels = new Gson().fromJson(object1.optString("emp_details"), new TypeToken<ArrayList<model>>() {
                }.getType());

                setNonEmptyEmpDetails();

            } else {
                Toast.makeText(ViewEmployeeActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        // Runs after success, after a non-success status and after a parse failure alike, so the
        // dialog from getEmpDetails closes in each of those cases.
        progressBar.dismiss();
    }

    private void ExtractOrgData(Response<ResponseBody> response1) {
        try {
            JSONObject object = new JSONObject(response1.body().string());

            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject object1 = new JSONObject(object.optString("data"));

                // Uses the same two-step parse as ExtractEmpData, reading the list from
                // "org_data"; unlike it, nothing here touches progressBar.
                orgModels = new Gson().fromJson(object1.optString("org_data"), new TypeToken<ArrayList<OrgModel>>() {
                }.getType());

                setNonEmptyOrgData();

            } else {
                Toast.makeText(ViewEmployeeActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyEmpDetails() {

        // Every record writes to the same views, so with several records the last one's values
        // stay on screen; with an empty list nothing changes.
        for (int i = 0;i < empModels.size();i++) {

            faceid = empModels.get(i).getFaceid();

            txt_empid.setText(empModels.get(i).getId());
            txt_erpid.setText(empModels.get(i).getErp_empid());
            txt_date.setText(empModels.get(i).getDate());
            txt_name.setText(empModels.get(i).getName());
            txt_mobile.setText(empModels.get(i).getMobno());
            txt_address.setText(empModels.get(i).getAddress());
            txt_designation.setText(empModels.get(i).getDesignation());
            // Only the exact string "1" counts as active; any other value, such as "0" or "2",
            // shows Inactive.
            if (empModels.get(i).getStatus().equals("1")){
                txt_status.setText("Active");
            }else {
                txt_status.setText("Inactive");
            }
            txt_shift.setText(empModels.get(i).getShift_type());

            // The face is Base64 image data decoded into a bitmap; when it is null or empty, the
            // image view keeps whatever it showed before.
            if (empModels.get(i).getFace() != null && !empModels.get(i).getFace().isEmpty()){
                byte[] decodeString = Base64.decode(empModels.get(i).getFace(), Base64.DEFAULT);
                Bitmap faceBitmap = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);
                img_employee.setImageBitmap(faceBitmap);
            }
        }
    }

    private void setNonEmptyOrgData() {
        // Each successful answer creates a new layout manager and adapter, replacing the previous
        // list as a whole.
        layoutManager = new LinearLayoutManager(ViewEmployeeActivity.this);
        recycler_orglog.setLayoutManager(layoutManager);

        OrgAdapter orgAdapter = new OrgAdapter(ViewEmployeeActivity.this, orgModels,this);
        recycler_orglog.setAdapter(orgAdapter);
    }

    /**
     * Builds a full-width password prompt that, when the input matches the first record's device
     * password, opens the face list the same way the face button does. It reads empModels.get(0),
     * so the details must have loaded first.
     */
    private void OpenDialogue() {
        final Dialog dialog = new Dialog(ViewEmployeeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final Button btn_yes = dialog.findViewById(R.id.btn_yes);
        final EditText edt_pass = dialog.findViewById(R.id.edt_pass);
        ImageView img_close = dialog.findViewById(R.id.img_close);

        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empty input and a wrong password both keep the dialog open with an error on the
                // field; only an exact, case-sensitive match goes on.
                if (TextUtils.isEmpty(edt_pass.getText().toString())) {
                    edt_pass.setFocusable(true);
                    edt_pass.setError("Enter Password");
                } else {
                    if (!empModels.get(0).getDevicepassword().equals(edt_pass.getText().toString())) {
                        edt_pass.setFocusable(true);
                        edt_pass.setError("Incorrect Password");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("empid",empid);
                        bundle.putString("empfacecount",empModels.get(0).getEmployee_face_count());
                        bundle.putString("empname",empModels.get(0).getName());


                        Intent intent = new Intent(ViewEmployeeActivity.this, EmployeeFaceListActivity.class);

                        intent.putExtras(bundle);
                        startActivityForResult(intent,Employee_PICKER_REQUEST);
                        dialog.dismiss();
                    }
                }
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });

        dialog.show();
        // The width and height from lp take effect after show(), on top of the window attributes
        // copied into lp earlier.
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from a screen started with Employee_PICKER_REQUEST triggers a
        // reload; other codes and cancelled results leave the shown data as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Employee_PICKER_REQUEST:
                    // Refetches only the details, not the organisation list, and shows a fresh
                    // progress dialog while they load.
                    getEmpDetails();
                    break;
            }
        }
    }

    @Override
    public void ItemClick(String orgModel) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow enabled in onCreate acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

    }
}
