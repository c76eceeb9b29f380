/*
 * Manages designations for the admin's organisation location. The screen lists, adds, edits and
 * removes them, and each one is linked to a set of organisation locations. onCreate first checks
 * for a network connection, then requests the designation list and the org locations. Every reply
 * returns through Success and is routed by its identifier constant. Org locations are kept in two
 * forms. `orgLocationModel` holds "1"/"0" status flags for the multi-select dialog. The parallel
 * `orglocationname`/`orglocationid` lists feed the spinner. Saving sends designation_id, the typed
 * name and the comma-joined `orgids`. When the save succeeds, the screen finishes with RESULT_OK.
 */
package com.teltetix.aboxadmin.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.teltetix.aboxadmin.adapter.desAdapter;
import com.teltetix.aboxadmin.adapter.orgLocationAdapter;
import com.teltetix.aboxadmin.model.model;
import com.teltetix.aboxadmin.model.orgLocationModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddDesignation extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, desAdapter.ItemClick, orgLocationAdapter.ItemClick {
    TextView txt_des, txt_record, txt_desList,txt_orglocationAdd,txt_cancel;
    Button btn_des;
    EditText edt_des;
    RegiatrationNetworkCaller networkCaller;
    SessionManager session;
    APIInterface RetroFetcher;
    /**
     * Sent as "id" on save. It stays "0" unless an intent extra or an edit tap replaces it.
     */
    String designation_id = "0";
    RecyclerView rcv_des;
    private final int GetdesignationConstant = 1001;
    private final int GetdesignationlistConstant = 1003;
    private final int GetremovedesignationConstant = 1006;
    private final int GetOrgLocationConstant = 1007;
    LinearLayout layout_data;
    LinearLayoutManager layoutManager;
    ProgressDialog progressBar;
    desAdapter adapter;
    ImageView img_edit;
    ArrayList<model> des_model = new ArrayList<>();
    /**
     * Only adminOrglocation is left null by this declaration; OrgLocationId starts at "0".
     * adminOrglocation is filled from the intent and filters the designation list.
     */
    String adminOrglocation,OrgLocationId = "0";
    Spinner spinner_orglocation;
    /**
     * orgids holds chosen location ids joined by commas, such as "3,7". orgnames holds the
     * matching names, each on its own line, for the label.
     */
    String orgids = "";
    String orgnames = "";
    ArrayList<orgLocationModel> orgLocationModel = new ArrayList<>();
    orgLocationAdapter orgAdapter;
    /**
     * These two lists run in parallel: the name at index i belongs to the id at index i. Index 0
     * holds the "--Select--"/"0" placeholder.
     */
    private ArrayList<String> orglocationname=new ArrayList<>();
    private ArrayList<String> orglocationid=new ArrayList<>();
    List<String> alorg = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_designation);
        setTitle("Designation");
        adminOrglocation = getIntent().getStringExtra("adminOrglocation");
        init();
        initVariable();
        // Without a connection nothing is requested, and the lists and spinner stay empty apart
        // from the dialog opened by openDialog.
        if (ConstantVariables.haveNetworkConnection(AddDesignation.this)) {
            getDesignationList();
            getOrgLocation();
        } else ConstantVariables.openDialog(AddDesignation.this);
        if (getIntent().getExtras() != null) {
            designation_id = getIntent().getExtras().getString("designation_id");
        }
        spinner_orglocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is found again by looking up the selected name. If two locations
                // share a name, indexOf returns the first one, so the id of that first entry is
                // taken.
                int i=orglocationname.indexOf(spinner_orglocation.getSelectedItem().toString());
                OrgLocationId=orglocationid.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txt_orglocationAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenAddOrgLocationDialog();
            }
        });
    }

    private void getOrgLocation() {
        JsonObject request = new JsonObject();
        networkCaller.getOrgLocation(RetroFetcher, GetOrgLocationConstant, request);
    }

    private void init() {
        txt_des = findViewById(R.id.txt_des);
        edt_des = findViewById(R.id.edt_des);
        btn_des = findViewById(R.id.btn_des);
        rcv_des = findViewById(R.id.rcv_des);
        txt_record = findViewById(R.id.txt_record);
        txt_desList = findViewById(R.id.txt_desList);
        layout_data = findViewById(R.id.layout_data);
        img_edit = findViewById(R.id.img_edit);
        btn_des.setOnClickListener(this);
        spinner_orglocation = findViewById(R.id.spinner_orglocation);
        txt_orglocationAdd =  findViewById(R.id.txt_orglocationAdd);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initVariable() {
        session = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_des) {
                validateData();
        }
    }

    /**
     * The location check compares the label text against the placeholder, not `orgids`. clearData
     * and the edit path reset the label to "--Select--". The dialog overwrites it only when at
     * least one location is chosen.
     */
    private void validateData() {
        if (TextUtils.isEmpty(edt_des.getText().toString())) {
            edt_des.setFocusable(true);
            edt_des.setError("Enter designation");
        } else if (txt_orglocationAdd.getText().toString().equals("--Select--")) {
            Toast.makeText(this, "Select Organization Location", Toast.LENGTH_SHORT).show();
        } else designation();
    }

    /**
     * Each reload creates and shows a new ProgressDialog in the shared field.
     * ExtractDesignationListData dismisses it when the reply succeeds.
     */
    private void getDesignationList() {
        progressBar = new ProgressDialog(AddDesignation.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("orglocation", adminOrglocation);
        networkCaller.getDesignation(RetroFetcher, GetdesignationlistConstant, request);
    }
    /**
     * Setting selection 0 moves the spinner back to the "--Select--" placeholder once the org
     * locations have loaded.
     */
    public void clearData() {
        edt_des.getText().clear();
        txt_orglocationAdd.setText("--Select--");
        spinner_orglocation.setSelection(0);
    }

    /**
     * On success, RemoveDesignationData reloads the list.
     */
    private void removeDesignationList(String id) {
        progressBar = new ProgressDialog(AddDesignation.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        networkCaller.removeDesignation(RetroFetcher, GetremovedesignationConstant, request);
    }
    /**
     * A new dialog and adapter are built each time, but both share the `orgLocationModel` list.
     * Status flags therefore carry over between openings, and also from an edit tap.
     */
    private void OpenAddOrgLocationDialog() {
        Dialog dialog = new Dialog(AddDesignation.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addorglocation);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        RecyclerView rcv_orglocation =dialog.findViewById(R.id.rcv_orglocation);
        ImageButton bt_close = dialog.findViewById(R.id.bt_close);
        Button btn_addOrgLocation = dialog.findViewById(R.id.btn_addOrgLocation);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_orglocation.setLayoutManager(layoutManager);
        orgAdapter = new orgLocationAdapter(this, orgLocationModel, this, "add");
        rcv_orglocation.setAdapter(orgAdapter);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_addOrgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read back from each item's status, with "1" meaning chosen.
                // Each value is added with a leading separator. replaceFirst then removes only the
                // first comma. Example: ids 3 and 7 give ",3,7" and then "3,7". Names A and B give
                // ",\nA,\nB" and then "\nA,\nB". If nothing is chosen, orgids becomes empty while
                // the label keeps its previous text.
                orgids = "";
                orgnames="";
                for (int i = 0; i < orgLocationModel.size(); i++) {
                    if (orgLocationModel.get(i).getStatus().equals("1")) {
                        orgids = orgids + "," + orgLocationModel.get(i).getId();
                        orgnames = orgnames + ",\n" + orgLocationModel.get(i).getName();
                    }
                }
                orgids = orgids.replaceFirst(",", "");
                orgnames = orgnames.replaceFirst(",", "");
                if (!orgnames.equals("")){
                    txt_orglocationAdd.setBackgroundResource(R.drawable.editboxdesignround);
                    txt_orglocationAdd.setText(orgnames + "\n");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        // The full-width layout copied into lp is applied here, after show().
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * `orgids` must already hold the chosen ids, from the dialog or an edit tap. The request is
     * sent as it stands.
     */
    private void designation() {
        progressBar = new ProgressDialog(AddDesignation.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("id", designation_id);
        request.addProperty("designation", edt_des.getText().toString());
        request.addProperty("orglocation", orgids);
        networkCaller.adddesignation(RetroFetcher, GetdesignationConstant, request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is enabled in init, and pressing it acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The list reload that a save starts just before finish() opens a dialog; it is closed here. */
    @Override
    protected void onDestroy() {
        if (progressBar != null) {
            progressBar.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // The orgs request in onCreate does not create a ProgressDialog, so its handler does not
        // dismiss one.
        switch (Identifier) {
            case GetdesignationConstant:
                ExtractAddDesignationData(response);
                break;
            case GetdesignationlistConstant:
                ExtractDesignationListData(response);
                break;
            case GetremovedesignationConstant:
                RemoveDesignationData(response);
                break;
            case GetOrgLocationConstant:
                ExtractOrgLocationData(response);
                break;
        }
    }

    /**
     * The same "orglocation" array is read twice. Gson builds the models for the dialog, and a
     * JSONArray fills the spinner lists. Every status is reset to "0" so the dialog starts with
     * nothing chosen. For example, [{id 5, name North}] gives names ["--Select--","North"] and ids
     * ["0","5"]. Parse and read errors are only printed. A missing "orglocation" array throws, and
     * that is caught here.
     */
    private void ExtractOrgLocationData(Response<ResponseBody> response) {
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));
                orgLocationModel = new Gson().fromJson(data.optString("orglocation"), new TypeToken<ArrayList<orgLocationModel>>() {
                }.getType());
                for (int i = 0; i < orgLocationModel.size(); i++) {
                    orgLocationModel.get(i).setStatus("0");
                }
                orglocationname.clear();
                orglocationid.clear();
                orglocationname.add("--Select--");
                orglocationid.add("0");
                JSONArray orglocations = data.getJSONArray("orglocation");
                for (int p = 0; p < orglocations.length(); p++) {
                    JSONObject jsonObject = orglocations.getJSONObject(p);
                    orglocationname.add(jsonObject.getString("name"));
                    orglocationid.add(jsonObject.getString("id"));
                }
                setNonEmptyOrgLocationList();
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * The adapter is backed by `orglocationname` itself, so the spinner shows that list.
     */
    private void setNonEmptyOrgLocationList() {
        ArrayAdapter orglocation = new ArrayAdapter(AddDesignation.this, android.R.layout.simple_spinner_item, orglocationname);
        orglocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_orglocation.setAdapter(orglocation);
    }
    /**
     * On success the form is reset and the list reload is started. The screen then returns
     * RESULT_OK and finishes, so the caller learns of the change at once. The reload's reply may
     * arrive after the screen is gone.
     */
    private void ExtractAddDesignationData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_LONG).show();
                progressBar.dismiss();
                clearData();
                getDesignationList();
                btn_des.setText("ADD");
                Intent intent = new Intent(AddDesignation.this, MasterActivity.class);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                progressBar.dismiss();
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A removal only reloads the list. The form and the edit state stay as they are.
     */
    private void RemoveDesignationData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_LONG).show();
                progressBar.dismiss();
                getDesignationList();

            } else {
                progressBar.dismiss();
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The list is replaced as a whole. setNonEmptyDesignationList then rebuilds the adapter around
     * it.
     */
    private void ExtractDesignationListData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(object.optString("data"));
                des_model = new Gson().fromJson(data.optString("designation"), new TypeToken<ArrayList<model>>() {
                }.getType());
                progressBar.dismiss();
                setNonEmptyDesignationList();
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyDesignationList() {
        // An empty reply shows the "no record" text and hides the list.
        if (des_model.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_des.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_des.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_des.setLayoutManager(layoutManager);
        adapter = new desAdapter(this, des_model, this);
        rcv_des.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * "edit" loads the designation into the form and switches the button to "Update". Any other
     * action removes the designation by id. The comma-separated orglocation field is split, and
     * each loaded location whose id matches exactly is flagged "1". Example: "2,5" flags ids 2 and
     * 5. A value like "2, 5" would not match id 5, because " 5" keeps its space. If the org
     * locations have not loaded yet, nothing is flagged and the label stays "--Select--", even
     * though orgids still holds the ids.
     */
    @Override
    public void ItemClick(model models, String action) {
        if (action.equals("edit")) {
            designation_id = models.getId();
            String designation = models.getDesignation();
            edt_des.setText(designation);
            btn_des.setText("Update");
            txt_orglocationAdd.setText("--Select--");
            String[] orgstr=models.getOrglocation().split(",");
            // orgids takes the stored string as it is, so saving without reopening the dialog
            // resends the same locations.
            orgids = models.getOrglocation();
            alorg = Arrays.asList(orgstr);
            orgnames = "";
            for (int j = 0; j < orgLocationModel.size(); j++){
                if (alorg.contains(orgLocationModel.get(j).getId())) {
                    orgLocationModel.get(j).setStatus("1");
                    orgnames = orgnames + ",\n" + orgLocationModel.get(j).getName();
                } else {
                    orgLocationModel.get(j).setStatus("0");
                }
            }
            orgnames = orgnames.replaceFirst(",", "");
            if (!orgnames.equals("")){
                txt_orglocationAdd.setBackgroundResource(R.drawable.editboxdesignround);
                txt_orglocationAdd.setText(orgnames + "\n");
            }
        } else {
            removeDesignationList(models.getId());
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void ItemClick(orgLocationModel models, String edit) {

    }
}
