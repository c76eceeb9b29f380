/*
 * Collects an employee's details, lookup choices and one enrolled face, then posts them to the
 * server as a single JSON request, either to add a new employee or to update an existing one.
 * onCreate reads the intent extras and wires up the views. It then sends one request for each
 * lookup list, plus requests for the user settings and the stored faces, all through the same
 * network caller. Each reply returns to Success with the integer identifier it was sent with, and
 * that identifier picks the parser. Every lookup parser except the job-type one fills a pair of
 * parallel name and id lists whose index 0 is a "--Select--" placeholder with id "0". A captured
 * face is kept only when its template matches no downloaded face above the identify threshold, and
 * validateData must pass before saveEmployee sends the form.
 */
package com.teltetix.aboxadmin.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.ConstantValues;
import com.teltetix.aboxadmin.Utils.ConstantVariables;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.adapter.orgLocationAdapter;
import com.teltetix.aboxadmin.adapter.shiftAdapter;
import com.teltetix.aboxadmin.facerecognition.Person;
import com.teltetix.aboxadmin.facerecognition.Utils;
import com.teltetix.aboxadmin.model.model;
import com.teltetix.aboxadmin.model.orgLocationModel;
import com.teltetix.aboxadmin.model.shiftmodel;
import com.kbyai.facesdk.FaceBox;
import com.kbyai.facesdk.FaceDetectionParam;
import com.kbyai.facesdk.FaceSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseCarrier so the network caller can report results through Success and Error,
 * keyed by the request constants below. It also implements the item-click callbacks of the shift
 * and location adapters, but the picks are read from each model's status field when a dialog's Add
 * button is pressed.
 */
public class AddEmployeeActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, shiftAdapter.ItemClick, orgLocationAdapter.ItemClick
{
    EditText edt_userfname, edt_mobile, edt_address,edt_aadhar,edt_pan,edt_email,edt_erp_empId;
    TextView txt_dob,txt_doj,txt_shiftadd,txt_orglocationAdd;
    AppCompatButton btn_dob,btn_doj;
    /**
     * Status stored on the server for the employee being edited, filled in by
     * setNonEmptyEmpDetails. ExtractEmployeeData compares the newly chosen status against it, so a
     * rejected limit check only reverts the spinner when the status really changes to Active. For
     * a new employee it stays "", which never equals "1", so any rejected Active pick is reverted.
     */
    String previous_status ="";
    Button btn_submit,btn_face;

    public Spinner spinner_des, spinner_shift, spinner_status,spinner_jobType,spinner_gender,spinner_orglocation,spinner_dept
    ,spinner_branch, spinner_subbranch, spinner_payroll,spinner_payscale;

    LinearLayout layout_status, linear_payroll, linear_subbranch, linear_erp, linear_aadhar, linear_pan, linear_payscale, linear_dob, linear_doj;

    /**
     * Request code for a camera capture. onActivityResult pairs it with imageFilePath1, which
     * openCameraIntent sets before it launches the camera app.
     */
    int request_camera = 1;
    int Select_file = 0;
    /**
     * Request code for gallery picks that go through face detection in onActivityResult. Both the
     * face button in onClick and the gallery option of imagePicker use it.
     */
    private static final int SELECT_PHOTO_REQUEST_CODE = 1000;
    public static final int PICK_PHOTO_CODE = 1046;
    /**
     * Requests the stored employee faces with an empty JSON body. ExtractEmployeeFacesData streams
     * the reply into ConstantValues.personList, which is the set that onActivityResult compares
     * each newly captured face against.
     */
    private void getEmployeeFaces() {
        JsonObject request = new JsonObject();
        networkCaller.getEmployeeImages(RetroFetcher, GetEmployeeFacesConstant,request);
    }
    File file;
    File cropfile;
    ImageView img_employee;
    /**
     * Both start at "0" and are replaced in onCreate with the logged-in user's values from the
     * session. saveEmployee sends them as "userid" and "gid".
     */
    String UserId = "0",GId = "0";
    private static final int PICK_IMAGE_CODE = 101;
    private MenuItem item;

    private static final int REQUEST_PERMISSIONS = 100;

    boolean isImageSelected = false;
    int index;

    SessionManager session;

    RelativeLayout edit_photo,edit_photo1;

    /**
     * These stay null until a spinner listener or setNonEmptyEmpDetails assigns them. The
     * setNonEmpty*List methods only restore a selection when the matching id is not null.
     */
    String branchId, subbranchId, payrollId;

    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * Each dialog belongs to one request: progressBar to getEmpDetails, progress2 to saveEmployee
     * and progress3 to addImage. Error dismisses the dialog that matches the failed identifier, so
     * each dialog has to be created before its request is sent.
     */
    ProgressDialog progressBar,progress2,progress3;
    LinearLayoutManager layoutManager;

    shiftAdapter adapter;
    /**
     * These values are sent by saveEmployee. shiftids and orgids are comma-joined id lists, such
     * as "3,7", built by the dialogs or loaded in setNonEmptyEmpDetails. shiftnames and orgnames
     * hold the matching label text. payscaleId, genderId and OrgLocationId start at "0", while the
     * other ids start as null.
     */
    String jobId,designationId,departmentId,payscaleId="0",statusId,genderId ="0",shiftId,shiftids = "", OrgLocationId = "0",shiftnames ="",orgids = "",orgnames ="",payroll_location = "";
    orgLocationAdapter orgAdapter;

    List<String> al = new ArrayList<>();
    List<String> alorg = new ArrayList<>();

    /**
     * A flag becomes "1" only when the user-settings reply enables that field, and nothing in this
     * class sets it back. validateData makes payroll, aadhar, pan and payscale mandatory only
     * while their flag is "1".
     */
    String isPayroll = "0",isAadhar = "0",isPan = "0",isPayscale = "0",isDOB = "0",isDOJ = "0";
    /**
     * "0" means a new employee. Any other value makes setNonEmptyJobTypeList load the existing
     * record, makes ExtractAddEmployeeImageData finish the screen, and is sent as "id" in
     * saveEmployee.
     */
    String empid = "0";
    /**
     * Each request is sent with one of these identifiers, and the caller hands it back to Success
     * and Error to choose the handler. The values must stay distinct, because Success dispatches
     * on them in a switch.
     */
    private final int GetAddempConstant = 1001, GetDesignationConstant = 1002, GetShiftConstant = 1003, GetJobTypeConstant = 1004,
            GetEmpConstant = 1005, GetAddEmpImgConstant = 1006, GetOrgLocationConstant = 1007, GetEmployeeCountConstant = 1008,
            GetDeptConstant = 1009, GetBranchConstant = 1010, GetPayrollConstant =1011,GetPayscaleConstant =1015, GetSubBranchConstant = 1012, GetUserSettingConstant = 1013, GetEmployeeFacesConstant = 1014;

    /**
     * Each name list has a parallel id list: position i of a name list and position i of its _id
     * list describe the same entry. Listeners map a spinner item back to its id with indexOf on
     * the name, so with duplicate names the first entry's id wins. For example, two branches both
     * called "North", with ids "4" and "9", always yield "4".
     */
    private ArrayList<String> designation_name = new ArrayList<>();
    private ArrayList<String> designation_name_id = new ArrayList<>();
    private ArrayList<String> dept_name = new ArrayList<>();
    private ArrayList<String> dept_name_id = new ArrayList<>();
    private ArrayList<String> branch_name = new ArrayList<>();
    private ArrayList<String> branch_name_id = new ArrayList<>();
    private ArrayList<String> subbranch_name = new ArrayList<>();
    private ArrayList<String> subbranch_name_id = new ArrayList<>();
    private ArrayList<String> payroll_name = new ArrayList<>();
    private ArrayList<String> payroll_name_id = new ArrayList<>();
    private ArrayList<String> payscale_name = new ArrayList<>();
    private ArrayList<String> payscale_name_id = new ArrayList<>();

    /**
     * ExtractShiftData replaces this list with every status reset to "0". The shift dialog's Add
     * button reads the entries whose status is "1", and setNonEmptyEmpDetails ticks the stored
     * ones when editing.
     */
    ArrayList<shiftmodel> shift_model = new ArrayList<>();
    private ArrayList<String> shift_name = new ArrayList<>();
    private ArrayList<String> shift_name_id = new ArrayList<>();

    private ArrayList<String> job_typename = new ArrayList<>();
    private ArrayList<String> job_typename_id = new ArrayList<>();

    /**
     * The location models back the location dialog and work the same way as the shift models:
     * status "1" marks a ticked entry.
     */
    ArrayList<orgLocationModel> orgLocationModel = new ArrayList<>();
    private ArrayList<String> orglocationname = new ArrayList<>();
    private ArrayList<String> orglocationid = new ArrayList<>();

    /**
     * tlfid through extra come from the intent extras and are only read by addImage. face_str and
     * template_str are the Base64 face crop and template set by onActivityResult after a unique
     * face is found; they stay "" until then. validateData requires template_str only when isEdit
     * is "0".
     */
    String tlfid,title,extra ="",distance,fleft,fright,ftop,fbottom,image_str ="",crop ="",face_str ="",template_str ="",isEdit ="0";
    Uri imageUri;
    ArrayList<model> empModels = new ArrayList<>();
    /**
     * selectedCalendar holds the date of birth and selectedCalendar2 the joining date. Each starts
     * at the current time and remembers the last pick, so reopening a picker shows the previous
     * choice.
     */
    Calendar selectedCalendar = Calendar.getInstance();
    Calendar selectedCalendar2 = Calendar.getInstance();
    /**
     * The order of steps matters here. init must find the views and initVariable must create the
     * session and network caller before the session is read or any request is sent. The session
     * must also be read before getPayroll, which sends payroll_location. All requests go out
     * together and their replies can arrive in any order, so the list setters re-apply ids that
     * are already stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_employee);
        // When any extras are present, every value is read by its key and isImageSelected is set
        // to true, whichever keys the caller actually supplied. The crop entry is read as a File
        // object.
        if (getIntent().getExtras() != null) {
            empid = getIntent().getExtras().getString("empid");
            isEdit = getIntent().getExtras().getString("isEdit");
            tlfid = getIntent().getExtras().getString("tlfid");
            title = getIntent().getExtras().getString("title");
            distance = getIntent().getExtras().getString("distance");
            fleft = getIntent().getExtras().getString("fleft");
            fright = getIntent().getExtras().getString("fright");
            ftop = getIntent().getExtras().getString("ftop");
            fbottom = getIntent().getExtras().getString("fbottom");
            extra = getIntent().getExtras().getString("extra");
            cropfile = (File ) getIntent().getExtras().get("crop");
            isImageSelected =true;
        }
        init();
        initVariable();
        // When isEdit is "1" the second photo container is hidden. onClick also ignores photo taps
        // unless isEdit is "0".
        if(isEdit.equals("1"))
        {
            edit_photo1.setVisibility(View.GONE);
        }
        // Runs the session's login check before the stored user details are read for the ids and
        // the payroll location.
        session.checkLogin();
        HashMap<String, String> user = session.getUserDetails();
        UserId = user.get("user_id");
        GId = user.get("gid");
        payroll_location = user.get("payroll_location ");
        checkUserSettings();
        getDesignation();
        getShift();
        getJobType();
        getOrgLocation();
        getDepartment();
        getBranch();
        getSubBranch();
        getPayroll();
        getPayscale();
        getEmployeeFaces();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Maps the chosen name back to its id through the parallel lists. The name list backs the
        // adapter, so the index matches the position unless names repeat. Choosing the placeholder
        // gives designationId "0", which validateData rejects by its text.
        spinner_des.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = designation_name.indexOf(spinner_des.getSelectedItem().toString());
                designationId = designation_name_id.get(index);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_dept.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = dept_name.indexOf(spinner_dept.getSelectedItem().toString());
                departmentId = dept_name_id.get(index);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = branch_name.indexOf(spinner_branch.getSelectedItem().toString());
                branchId = branch_name_id.get(index);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_subbranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = subbranch_name.indexOf(spinner_subbranch.getSelectedItem().toString());
                subbranchId = subbranch_name_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_payroll.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = payroll_name.indexOf(spinner_payroll.getSelectedItem().toString());
                payrollId = payroll_name_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_payscale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = payscale_name.indexOf(spinner_payscale.getSelectedItem().toString());
                payscaleId = payscale_name_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_shift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = shift_name.indexOf(spinner_shift.getSelectedItem().toString());
                shiftId = shift_name_id.get(index);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        String[] status =
                {"--Select--", "Inactive", "Active"};
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, status);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_status.setAdapter(adapter2);
        // Index 2 is Active, so new employees default to Active. The order of this array must
        // match the positions used in setNonEmptyEmpDetails and ExtractEmployeeData.
        spinner_status.setSelection(2);
        // Each status pick asks the server whether the employee limit allows it. statusId is set
        // only in ExtractEmployeeData, so its value is known only after that reply arrives.
        spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CheckEmployeeLimit();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        String[] gender =
                {"--Select--", "Male", "Female"};
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, gender);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_gender.setAdapter(adapter3);
        spinner_gender.setSelection(0);
        spinner_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any item other than "Male" gives "2", including the "--Select--" placeholder.
                // validateData rejects the placeholder text, so in practice only Male ("1") or
                // Female ("2") reaches saveEmployee.
                if(spinner_gender.getSelectedItem().toString().equals("Male"))
                {
                    genderId ="1";
                }
                else
                {
                    genderId ="2";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The job-type list has no placeholder, so position 0 is a real job type.
        // ExtractJobTypeData also presets jobId to the first id, so an untouched spinner still
        // sends a valid id.
        spinner_jobType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = job_typename.indexOf(spinner_jobType.getSelectedItem().toString());
                jobId = job_typename_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_orglocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = orglocationname.indexOf(spinner_orglocation.getSelectedItem().toString());
                OrgLocationId = orglocationid.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        edt_mobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Calling setText makes this watcher run again. On that second pass the text is
                // exactly 10 characters long, so the condition fails and the recursion stops.
                if(editable.length() > 10){
                    // Keep only the last 10 characters
                    String toSet =edt_mobile.getText().toString();
                    // For example, "+911234567890" has 13 characters, so substring(3) leaves
                    // "1234567890".
                    toSet =toSet.substring(editable.length()-10);
                    edt_mobile.setText(toSet);
                }
            }
        });

        // The shift label is not a spinner: tapping it opens a dialog with one checkbox per shift,
        // and the dialog's Add button writes the chosen names here.
        txt_shiftadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenAddShiftDialog();
            }
        });

        // The location label works the same way: tapping it opens the multi-select location
        // dialog.
        txt_orglocationAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenAddOrgLocationDialog();
            }
        });
        btn_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        btn_doj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker2();
            }
        });
    }
    /**
     * Opens the picker at the last chosen date, or today the first time. It writes day-month-year
     * without zero padding; month1 is zero-based, so dayOfMonth 5 with month1 2 produces "5-3-"
     * followed by the year.
     */
    private void showDatePicker() {
        int year = selectedCalendar.get(Calendar.YEAR);
        int month = selectedCalendar.get(Calendar.MONTH);
        int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, (view, year1, month1, dayOfMonth) -> {
            selectedCalendar.set(year1, month1, dayOfMonth);
            String selectedDate =  dayOfMonth + "-" + (month1 + 1) + "-" + year1;
            txt_dob.setText(selectedDate);
        }, year, month, day).show();
    }
    /**
     * Works like showDatePicker but for the joining date, with its own calendar, so the two
     * pickers remember their dates independently. The text uses the same unpadded day-month-year
     * form that init writes for today.
     */
    private void showDatePicker2() {
        int year2 = selectedCalendar2.get(Calendar.YEAR);
        int month2 = selectedCalendar2.get(Calendar.MONTH);
        int day2 = selectedCalendar2.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, (view, year1, month1, dayOfMonth) -> {
            selectedCalendar2.set(year1, month1, dayOfMonth);
            String selectedDate =  dayOfMonth + "-" + (month1 + 1) + "-" + year1;
            txt_doj.setText(selectedDate);
        }, year2, month2, day2).show();
    }
    /**
     * Sends an empty JSON body. ExtractEmployeeData reads the reply together with the status
     * spinner's current item to decide statusId.
     */
    private void CheckEmployeeLimit() {
        JsonObject request = new JsonObject();
        networkCaller.CheckEmployeeCount(RetroFetcher, GetEmployeeCountConstant,request);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Finds the views and sets the click listeners, then hides the optional rows. Those rows stay
     * hidden unless ExtractSettingData turns them on.
     */
    private void init() {
        txt_shiftadd = findViewById(R.id.txt_shiftadd);
        txt_orglocationAdd = findViewById(R.id.txt_orglocationAdd);
        edt_userfname =  findViewById(R.id.edt_userfname);
        edt_mobile =  findViewById(R.id.edt_mobile);
        edt_address =  findViewById(R.id.edt_address);
        edit_photo = findViewById(R.id.edit_photo);
        edit_photo1 = findViewById(R.id.edit_photo1);
        btn_submit = findViewById(R.id.btn_submit);
        img_employee = findViewById(R.id.img_employee);
        btn_face = findViewById(R.id.btn_face);
        btn_submit.setOnClickListener(this);

        edt_aadhar= findViewById(R.id.edt_aadhar);
        edt_pan= findViewById(R.id.edt_pan);
        btn_dob= findViewById(R.id.btn_dob);
        txt_dob= findViewById(R.id.txt_dob);
        btn_doj= findViewById(R.id.btn_doj);
        txt_doj= findViewById(R.id.txt_doj);

        spinner_des =  findViewById(R.id.spinner);
        spinner_shift =  findViewById(R.id.spinner1);
        spinner_status =  findViewById(R.id.spinner2);
        spinner_jobType =  findViewById(R.id.spinner3);
        spinner_orglocation =  findViewById(R.id.spinner_orglocation);
        spinner_gender =  findViewById(R.id.spinner4);

        spinner_dept =  findViewById(R.id.spinner_dept);
        spinner_branch =  findViewById(R.id.spinner_branch);
        spinner_subbranch =  findViewById(R.id.spinner_subbranch);
        spinner_payroll =  findViewById(R.id.spinner_payroll);
        spinner_payscale = findViewById(R.id.spinner_payscale);

        layout_status = findViewById(R.id.layout_status);

        linear_payroll = findViewById(R.id.linear_payroll);
        linear_subbranch = findViewById(R.id.linear_subbranch);

        linear_erp    = findViewById(R.id.linear_erp);
        edt_erp_empId = findViewById(R.id.edt_erp_empId);

        linear_aadhar = findViewById(R.id.linear_aadhar);
        linear_pan = findViewById(R.id.linear_pan);

        linear_payscale = findViewById(R.id.linear_payscale);
        linear_dob = findViewById(R.id.linear_dob);
        linear_doj = findViewById(R.id.linear_doj);

        // The dob and doj rows are not hidden here, so their visibility starts from the layout and
        // ExtractSettingData can only turn them visible.
        linear_payroll.setVisibility(View.GONE);
        linear_subbranch.setVisibility(View.GONE);
        linear_erp.setVisibility(View.GONE);
        linear_aadhar.setVisibility(View.GONE);
        linear_pan.setVisibility(View.GONE);
        linear_payscale.setVisibility(View.GONE);

        img_employee.setOnClickListener(this);
        edit_photo.setOnClickListener(this);
        btn_face.setOnClickListener(this);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Uses the same unpadded form as the pickers; for example, day 7 of the third month gives
        // "7-3-" followed by the year. The Calendar month is zero-based, hence the +1 above.
        String currentDate = day + "-" + month + "-" + year;
        txt_doj.setText(currentDate);
    }

    /**
     * The network caller receives this activity for both constructor arguments, and the activity
     * implements ResponseCarrier. RetroFetcher is the Retrofit service created from the client's
     * StringClient.
     */
    private void initVariable() {
        session = new SessionManager(this);
        networkCaller =new RegiatrationNetworkCaller(this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * The reply goes to ExtractSettingData, which shows the optional rows and raises the
     * validation flags.
     */
    private void checkUserSettings() {
        JsonObject request = new JsonObject();
        networkCaller.checkUserSettings(RetroFetcher, GetUserSettingConstant,request);
    }
    private void getDesignation() {
        JsonObject request = new JsonObject();
        networkCaller.getDesignation(RetroFetcher, GetDesignationConstant,request);
    }
    private void getDepartment() {
        // Reads the department value saved under "MyPrefs" and sends it as "department_ids"; an
        // empty string is sent if nothing was saved.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String department = sharedPreferences.getString("department", "");

        Log.d("DEBUG_TERMINAL", "Saved department value = " + department);

        JsonObject request = new JsonObject();
        request.addProperty("department_ids",department);

        Log.d("DEBUG_TERMINAL", "Request JSON = " + request.toString());

        networkCaller.getDepartment(RetroFetcher, GetDeptConstant, request);
    }

    private void getBranch() {
        JsonObject request = new JsonObject();
        Log.d("DEBUG_TERMINAL_BRANCH", "Request JSON = " + request.toString());
        networkCaller.getBranch(RetroFetcher, GetBranchConstant,request);
    }
    private void getSubBranch() {
        JsonObject request = new JsonObject();
        networkCaller.getSubBranch(RetroFetcher, GetSubBranchConstant,request);
    }
    /**
     * Sends the payroll_location read from the session in onCreate, so this request has to be made
     * after that read.
     */
    private void getPayroll() {
        JsonObject request = new JsonObject();
        request.addProperty("payroll_location",payroll_location);
        networkCaller.getPayroll(RetroFetcher, GetPayrollConstant,request);
    }
    private void getPayscale() {
        JsonObject request = new JsonObject();
        networkCaller.getPayscale(RetroFetcher, GetPayscaleConstant,request);
    }
    private void getShift() {
        JsonObject request = new JsonObject();
        networkCaller.getShift(RetroFetcher, GetShiftConstant,request);
    }
    private void getJobType() {
        JsonObject request = new JsonObject();
        networkCaller.getJobType(RetroFetcher, GetJobTypeConstant,request);
    }
    private void getOrgLocation() {
        // Sends the "terminal" value saved under "MyPrefs" as "orglocation", or an empty string if
        // nothing was saved.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String terminal = sharedPreferences.getString("terminal", "");

        Log.d("DEBUG_TERMINAL", "Saved terminal value = " + terminal);

        JsonObject request = new JsonObject();
        request.addProperty("orglocation",terminal);

        Log.d("DEBUG_TERMINAL", "Request JSON = " +  request.toString());

        networkCaller.getOrgLocation(RetroFetcher, GetOrgLocationConstant,request);
    }
    /**
     * The cancelable spinner shown here is dismissed by ExtractEmpData on every path, or by Error
     * when the call fails.
     */
    private void getEmpDetails() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("empid",empid);
        networkCaller.getEmployeeById(RetroFetcher, GetEmpConstant,request);
    }
    /**
     * Inserts the bitmap into the device's media store with the title "Title" and parses the path
     * string returned by the insert into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG,100,bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Reads the file-path column (MediaStore DATA) from the first row for the given Uri.
     * managedQuery ties the cursor to this activity's lifecycle.
     */
    public String getRealPathFromURI (Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery( uri, proj, null, null,null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Submit runs validation. A tap on the photo opens the camera-or-gallery chooser only for a
     * new record (isEdit "0"), and only when a network connection exists; otherwise it shows the
     * connection dialog. The face button goes straight to the gallery chooser, and its result
     * arrives in onActivityResult under SELECT_PHOTO_REQUEST_CODE.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_submit) { /*Save Details */
            validateData();
        } else if (id == R.id.img_employee) {
            if(isEdit.equals("0")) {
                if (ConstantVariables.haveNetworkConnection(AddEmployeeActivity.this)) { /* Set Profile Image*/
                    imagePicker();
                } else {
                    ConstantVariables.openDialog(AddEmployeeActivity.this);
                }
            }
        } else if (id != R.id.edit_photo && id == R.id.btn_face) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), SELECT_PHOTO_REQUEST_CODE);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message is shown at a
     * time. Text is trimmed before checking, so a name made only of spaces counts as empty. Shift
     * and location are read from the dialog labels rather than from spinners.
     */
    private void validateData()
    {
        String template;
        String editFlag;
        // Null guards. isEdit comes from an intent extra, and a missing key would leave it null.
        if(template_str != null) {
            template = template_str;
        } else {
            template = "";
        }
        if(isEdit != null) {
            editFlag = isEdit;
        } else {
            editFlag = "0";
        }
        String firstName = safeText(edt_userfname);
        String shift = safeText(txt_shiftadd);
        String location = safeText(txt_orglocationAdd);
        String aadhar = safeText(edt_aadhar);
        String pan = safeText(edt_pan);
        String gender = safeSpinner(spinner_gender);
        String designation = safeSpinner(spinner_des);
        String status = safeSpinner(spinner_status);
        String department = safeSpinner(spinner_dept);
        String branch = safeSpinner(spinner_branch);
        String payroll = safeSpinner(spinner_payroll);
        String payscale = safeSpinner(spinner_payscale);

        // A face template is required only for a new record. For example, editing with isEdit "1"
        // and no new capture skips this check and goes on to the name.
        if (template.isEmpty() && editFlag.equals("0")) {
            Toast.makeText(this, "Add face", Toast.LENGTH_SHORT).show();
        } else if (firstName.isEmpty()) {
            edt_userfname.setError("Enter First Name");
            edt_userfname.requestFocus();
        } else if (gender.equals("--Select--")) {
            Toast.makeText(this, "Select Gender", Toast.LENGTH_SHORT).show();
        } else if (designation.equals("--Select--")) {
            Toast.makeText(this, "Select Designation", Toast.LENGTH_SHORT).show();
        } else if (shift.isEmpty() || shift.equals("--Select--")) {
            Toast.makeText(this, "Select Shift", Toast.LENGTH_SHORT).show();
        } else if (status.equals("--Select--")) {
            Toast.makeText(this, "Select Status", Toast.LENGTH_SHORT).show();
        } else if (location.isEmpty() || location.equals("--Select--")) {
            Toast.makeText(this, "Select Terminal Location", Toast.LENGTH_SHORT).show();
        } else if (department.equals("--Select--")) {
            Toast.makeText(this, "Select Department", Toast.LENGTH_SHORT).show();
        } else if (branch.equals("--Select--")) {
            Toast.makeText(this, "Select Branch", Toast.LENGTH_SHORT).show();
        } else if (isFlagEnabled(isPayroll) && payroll.equals("--Select--")) {
            Toast.makeText(this, "Select Payroll", Toast.LENGTH_SHORT).show();
        } else if (isFlagEnabled(isAadhar) && aadhar.isEmpty()) {
            edt_aadhar.setError("Enter Aadhar Card No.");
            edt_aadhar.requestFocus();
        } else if (isFlagEnabled(isPan) && pan.isEmpty()) {
            edt_pan.setError("Enter Pan Card No.");
            edt_pan.requestFocus();
        } else if (isFlagEnabled(isPayscale) && payscale.equals("--Select--")) {
            Toast.makeText(this, "Select Payscale", Toast.LENGTH_SHORT).show();
        } else {
            saveEmployee();
        }
    }
    /**
     * Returns the trimmed text, or "" when the view or its text is null.
     */
    private String safeText(TextView tv) {
        return (tv != null && tv.getText() != null)
                ? tv.getText().toString().trim()
                : "";
    }

    /**
     * A missing spinner, or one whose list has not loaded yet, reports "--Select--". Such a
     * spinner therefore fails validation in the same way as a spinner left on its placeholder.
     */
    private String safeSpinner(Spinner spinner) {
        return (spinner != null && spinner.getSelectedItem() != null)
                ? spinner.getSelectedItem().toString().trim()
                : "--Select--";
    }

    /**
     * Only the exact string "1" enables a flag; null, "0" and "true" all count as disabled.
     */
    private boolean isFlagEnabled(String flag) {
        return "1".equals(flag);
    }


    /**
     * Storage is requested only when both storage permissions are missing; if either one is
     * granted, the flow moves on to the camera check. The picker opens only once the camera
     * permission is granted.
     */
    private void getImage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            // without permision WRITE_EXTERNAL_STORAGE, and READ_EXTERNAL_STORAGE camera wont show image
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            } else {
                // One prompt asks for the camera permission together with the two storage
                // permissions. The picker is not opened from this branch.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
            }
        }else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
                // When the rationale should be shown, only a toast appears and no request is made,
                // so the user has to trigger the flow again after granting the permission in
                // settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                    Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
                }
            } else {
               pickImage();
            }
        }

    }
    /**
     * Options are matched by their label text. The camera option writes to a temporary file and
     * returns under request_camera. The gallery option uses SELECT_PHOTO_REQUEST_CODE, so both
     * paths go through face detection.
     */
    private void imagePicker() {

        final CharSequence[] options = {"Open Camera", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Open Camera")) {
                    openCameraIntent();
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), SELECT_PHOTO_REQUEST_CODE);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Same menu as imagePicker, but the gallery option targets the media store's external images
     * directly under PICK_PHOTO_CODE. It launches only if some activity can handle that intent.
     */
    private void pickImage() {
        final CharSequence[] options = {"Open Camera", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Open Camera")) {
                    openCameraIntent();
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, PICK_PHOTO_CODE);
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();

                }
            }
        });
        builder.show();
    }

    /**
     * Launches the camera only when a camera activity resolves and the temporary file was created.
     * The FileProvider authority is the package name plus ".provider" and has to match the
     * provider declared for the app. The photo is written to that file, which is why
     * onActivityResult reads imageFilePath1 instead of the returned intent.
     */
    private void openCameraIntent() {

        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (pictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;

            try {
                photoFile = createImageFile1();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (photoFile != null) {
                Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(pictureIntent, request_camera);
            }
        }
    }


    /**
     * Absolute path of the file most recently created for a camera capture. It is set just before
     * launch and read in onActivityResult.
     */
    private String imageFilePath1;

    /**
     * Creates a unique JPEG named "IMG_" plus a yyyyMMdd_HHmmss timestamp, an underscore and the
     * random suffix that createTempFile adds, inside the app's external pictures directory. If
     * that directory is null, createTempFile falls back to the default temporary directory.
     */
    private File createImageFile1() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        imageFilePath1 = image.getAbsolutePath();
        return image;
    }

    /**
     * One request serves both add and edit, with "id" carrying empid ("0" for a new employee).
     * progress2 is dismissed when ExtractAddEmployeeData handles the reply, or by Error when the
     * call fails.
     */
    private void saveEmployee() {
        progress2 = new ProgressDialog(this);
        progress2.setCancelable(true);
        progress2.setMessage("Please Wait Loading ...");
        progress2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress2.show();

        String name = edt_userfname.getText().toString();
        JsonObject request = new JsonObject();
        request.addProperty("id",empid);
        request.addProperty("erp_empid", edt_erp_empId.getText().toString());
        request.addProperty("name", name);
        request.addProperty("address", edt_address.getText().toString());
        // Sends "email" as an empty string; edt_email is not read here.
        request.addProperty("email", "");
        request.addProperty("mobno", edt_mobile.getText().toString());
        String str_dob = "";
        // The date-of-birth text counts as unset while it reads "No date selected". Anything else,
        // including a stored date loaded for an edit, is sent as it stands.
        if (!txt_dob.getText().toString().equals("No date selected"))
        {
            str_dob = txt_dob.getText().toString();
        }
        request.addProperty("dob", str_dob);
        // The joining date is always sent; it defaults to today's date, written by init.
        request.addProperty("doj", txt_doj.getText().toString());
        request.addProperty("gender",genderId);
        request.addProperty("designation", designationId);
        request.addProperty("department", departmentId);
        request.addProperty("branch", branchId);
        request.addProperty("subbranch", subbranchId);
        request.addProperty("payroll", payrollId);
        request.addProperty("payscale", payscaleId);
        // shift_type and orglocation carry the comma-joined id strings built by the dialogs.
        // statusId is set only by the limit-check reply; until that arrives it is null, and
        // addProperty then stores JSON null.
        request.addProperty("shift_type", shiftids);
        request.addProperty("status", statusId);
        request.addProperty("job_type", jobId);
        request.addProperty("orglocation", orgids);
        request.addProperty("gid", GId);
        request.addProperty("userid", UserId);
        request.addProperty("aadhar", edt_aadhar.getText().toString());
        request.addProperty("pan", edt_pan.getText().toString());
        request.addProperty("photo",image_str);
        request.addProperty("face",face_str);
        request.addProperty("template",template_str);
        networkCaller.addEmployee(RetroFetcher, GetAddempConstant,request);

    }

    /**
     * Resets the text fields and sets the spinners back to position 0. Position 0 is the
     * placeholder in every list except job type, where it is the first real job. Selecting
     * position 0 on the status spinner also fires its listener, which sends another limit check.
     */
    private void clearData() {
        edt_userfname.getText().clear();
        edt_mobile.getText().clear();
        edt_address.getText().clear();
        spinner_des.setSelection(0);
        spinner_jobType.setSelection(0);
        spinner_shift.setSelection(0);
        spinner_status.setSelection(0);
        spinner_gender.setSelection(0);
        spinner_orglocation.setSelection(0);

        spinner_dept.setSelection(0);
        spinner_branch.setSelection(0);
        spinner_subbranch.setSelection(0);
        spinner_payroll.setSelection(0);

        isImageSelected = false;
        img_employee.setImageResource(R.drawable.userdemo);
        file = null;
    }

    private static final int IMAGE_REQUEST = 888;
    /**
     * Both branches run the same steps. They decode the image with orientation corrected, detect
     * faces with liveness checking at the configured level, and require exactly one face. The
     * template of that face is then compared with every downloaded person. A match above the
     * identify threshold only shows an alert; otherwise the cropped face and template are stored
     * for saveEmployee. Any exception is only logged, and earlier face data stays as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {

            try{
                // For a gallery pick, the image comes from the content Uri in the returned intent.
                Bitmap bitmap = Utils.getCorrectlyOrientedImage(this, data.getData());
                FaceDetectionParam faceDetectionParam = new FaceDetectionParam();
                faceDetectionParam.check_liveness = true;
                faceDetectionParam.check_liveness_level = SettingsActivity.getLivenessLevel(this);
                List<FaceBox> faceBoxes = FaceSDK.faceDetection(bitmap,faceDetectionParam);

                if (faceBoxes == null || faceBoxes.isEmpty()) {
                    Toast.makeText(this, getString(R.string.no_face_detected), Toast.LENGTH_SHORT).show();
                } else {
                    if (faceBoxes.size() > 1) {
                        Toast.makeText(this, getString(R.string.multiple_face_detected), Toast.LENGTH_SHORT).show();
                    } else {
                        Bitmap faceImage = Utils.cropFace(bitmap, faceBoxes.get(0));

                        byte[] templates = FaceSDK.templateExtraction(bitmap, faceBoxes.get(0));
                        // The search keeps the highest similarity seen. For example, similarities
                        // of 0.42, 0.91 and 0.67 select the second person with 0.91, and with a
                        // threshold of 0.8 an alert is shown. With an empty personList the maximum
                        // stays 0 and no person is picked.
                        float maxSimiarlity = 0;
                        Person maximiarlityPerson = null;
                        Log.i("person_size",String.valueOf(ConstantValues.personList.size()));
                        for (Person person: ConstantValues.personList) {
                            Log.i("person_name",person.name);
                            float similarity = FaceSDK.similarityCalculation(templates, person.templates);
                            if (similarity > maxSimiarlity) {
                                maxSimiarlity = similarity;
                                maximiarlityPerson = person;
                            }
                        }

                        Log.e("TestEngine", "maxSimiarlity " + maxSimiarlity);
                        // The comparison is strictly greater than, so a similarity exactly equal
                        // to the threshold is accepted as a new face.
                        if (maxSimiarlity > SettingsActivity.getIdentifyThreshold(this)) {
                            Person identifiedPerson = maximiarlityPerson;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alertEmployeeExists(identifiedPerson.name);
                                }
                            });

                        } else {
                            // The face crop is stored as PNG. Base64.DEFAULT inserts line breaks,
                            // and extractEmployee decodes stored faces and templates with the same
                            // flag.
                            img_employee.setImageBitmap(faceImage);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            faceImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            face_str = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                            template_str = Base64.encodeToString(templates, Base64.DEFAULT);
                            Toast.makeText(this, getString(R.string.person_enrolled), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (requestCode == request_camera && resultCode == RESULT_OK) {

            try{
                // If no capture file was recorded on this instance, the result is ignored without
                // any message.
                if (imageFilePath1!= null) {
                Bitmap bitmap = Utils.getCorrectlyOrientedImageFromPath(this,imageFilePath1);
                FaceDetectionParam faceDetectionParam = new FaceDetectionParam();
                faceDetectionParam.check_liveness = true;
                faceDetectionParam.check_liveness_level = SettingsActivity.getLivenessLevel(this);
                List<FaceBox> faceBoxes = FaceSDK.faceDetection(bitmap,faceDetectionParam);

                if (faceBoxes == null || faceBoxes.isEmpty()) {
                    Toast.makeText(this, getString(R.string.no_face_detected), Toast.LENGTH_SHORT).show();
                } else {
                    if (faceBoxes.size() > 1) {
                        Toast.makeText(this, getString(R.string.multiple_face_detected), Toast.LENGTH_SHORT).show();
                    } else {
                        Bitmap faceImage = Utils.cropFace(bitmap, faceBoxes.get(0));

                        byte[] templates = FaceSDK.templateExtraction(bitmap, faceBoxes.get(0));
                        float maxSimiarlity = 0;
                        Person maximiarlityPerson = null;
                        Log.i("person_size",String.valueOf(ConstantValues.personList.size()));
                        for (Person person: ConstantValues.personList) {
                            Log.i("person_name",person.name);
                            float similarity = FaceSDK.similarityCalculation(templates, person.templates);
                            if (similarity > maxSimiarlity) {
                                maxSimiarlity = similarity;
                                maximiarlityPerson = person;
                            }
                        }

                        Log.e("TestEngine", "maxSimiarlity " + maxSimiarlity);
                        if (maxSimiarlity > SettingsActivity.getIdentifyThreshold(this)) {
                            Person identifiedPerson = maximiarlityPerson;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alertEmployeeExists(identifiedPerson.name);
                                }
                            });

                        } else {
                            img_employee.setImageBitmap(faceImage);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            faceImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            face_str = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                            template_str = Base64.encodeToString(templates, Base64.DEFAULT);
                            Toast.makeText(this, getString(R.string.person_enrolled), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries the file-path column (MediaStore DATA) and returns its value from the first row.
     * getColumnIndexOrThrow throws if the provider has no such column.
     */
    private String getPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    /**
     * Converts the EXIF orientation tag into clockwise degrees: ROTATE_90 gives 90, ROTATE_180
     * gives 180 and ROTATE_270 gives 270. Any other tag value, including flips, a missing tag or a
     * read error, gives 0.
     */
    public static int getCameraPhotoOrientation(Context context, String imagePath) {
        int rotate = 0;
        try {
            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;

    }
    /**
     * Returns null when decoding throws an IOException. The check SDK_INT > 27 selects
     * ImageDecoder, which exists from API 28.
     */
    public Bitmap loadFromUri(Uri photoUri) {
        Bitmap image = null;
        try {
            // check version of Android on device
            if(Build.VERSION.SDK_INT > 27){
                // on newer versions of Android, use the new decodeBitmap method
                ImageDecoder.Source source = ImageDecoder.createSource(this.getContentResolver(), photoUri);
                image = ImageDecoder.decodeBitmap(source);
            } else {
                // support older versions of Android by using getBitmap
                image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }



    /**
     * Sends a multipart request that links a face record to emp_id, using the intent's tlfid,
     * title, distance and box edges, with "id" fixed at "0". Without a crop file, "photo" goes as
     * an empty form field; otherwise it is sent as a file part. The reply is handled by
     * ExtractAddEmployeeImageData.
     */
    private void addImage(String emp_id) {
        Map<String, RequestBody> request = new HashMap<>();
        request.put("id", ConstantVariables.createPartFromString("0"));
        request.put("emp_id", ConstantVariables.createPartFromString(emp_id));
        request.put("tlfid", ConstantVariables.createPartFromString(tlfid));
        request.put("name", ConstantVariables.createPartFromString(edt_userfname.getText().toString()));
        request.put("title", ConstantVariables.createPartFromString(title));
        // String.valueOf on a null extra gives the text "null", so a missing extra is sent as the
        // four letters "null".
        request.put("distance", ConstantVariables.createPartFromString(String.valueOf(distance)));
        request.put("fleft", ConstantVariables.createPartFromString(String.valueOf(fleft)));
        request.put("fright", ConstantVariables.createPartFromString(String.valueOf(fright)));
        request.put("ftop", ConstantVariables.createPartFromString(String.valueOf(ftop)));
        request.put("fbottom", ConstantVariables.createPartFromString(String.valueOf(fbottom)));
        // Gson serialises the string as JSON, so the value is sent wrapped in quotes with
        // escaping; for example, abc is sent as "abc" including the quote marks.
        request.put("extra", ConstantVariables.createPartFromString(new Gson().toJson(extra)));
        request.put("userid", ConstantVariables.createPartFromString(UserId));
        if(cropfile == null){
            progress3 = new ProgressDialog(this);
            progress3.setCancelable(true);
            progress3.setMessage("Please Wait Loading ...");
            progress3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress3.show();
            networkCaller.addEmployeeImage(RetroFetcher, GetAddEmpImgConstant,request,MultipartBody.Part.createFormData("photo", ""));
        }else{
            progress3 = new ProgressDialog(this);
            progress3.setCancelable(true);
            progress3.setMessage("Please Wait Loading ...");
            progress3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress3.show();
            networkCaller.addEmployeeImage(RetroFetcher, GetAddEmpImgConstant,request, ConstantVariables.prepareFilePart("photo", cropfile));
        }
    }
    /**
     * The alert's message is the matched person's name and its title is fixed. It cannot be
     * cancelled by tapping outside; only the Ok button closes it.
     */
    private void alertEmployeeExists(String name) {

        AlertDialog.Builder  builder = new AlertDialog.Builder(this);
        builder.setMessage(name)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Employee already exists");
        alert.show();
    }

    /**
     * Routes each successful reply to its parser by the identifier that was passed with the
     * request. An identifier that is not listed is ignored.
     */
    @Override
    public void Success(retrofit2.Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {
            case GetAddempConstant:
                ExtractAddEmployeeData(Response);
                break;
            case GetDesignationConstant:
                ExtractDesignationData(Response);
                break;
            case GetShiftConstant:
                ExtractShiftData(Response);
                break;
            case GetJobTypeConstant:
                ExtractJobTypeData(Response);
                break;
            case GetEmpConstant:
                ExtractEmpData(Response);
                break;
            case GetAddEmpImgConstant:
                ExtractAddEmployeeImageData(Response);
                break;
            case GetOrgLocationConstant:
                ExtractOrgLocationData(Response);
                break;
            case GetEmployeeCountConstant:
                ExtractEmployeeData(Response);
                break;
            case GetDeptConstant:
                ExtractDeptData(Response);
                break;
            case GetBranchConstant:
                ExtractBranchData(Response);
                break;
            case GetPayrollConstant:
                ExtractPayrollData(Response);
                break;
            case GetSubBranchConstant:
                ExtractSubBranchData(Response);
                break;
            case GetUserSettingConstant:
                ExtractSettingData(Response);
                break;
            case GetEmployeeFacesConstant:
                ExtractEmployeeFacesData(Response);
                break;
            case GetPayscaleConstant:
                ExtractPayscaleData(Response);
                break;
        }
    }

    /**
     * A failed call closes the dialog its request showed, if any, and shows the failure.
     */
    @Override
    public void Error(Throwable throwable, int Identifier) {
        switch (Identifier) {
            case GetEmpConstant:
                progressBar.dismiss();
                break;
            case GetAddempConstant:
                progress2.dismiss();
                break;
            case GetAddEmpImgConstant:
                progress3.dismiss();
                break;
        }
        // Every failure, including failures of the lookup requests, also shows the throwable's
        // message. A failed lookup leaves its lists as they were, which is empty if no earlier
        // reply arrived.
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Streams the reply with JsonReader instead of building a tree, because every entry carries a
     * Base64 face image and template. After "status" is success, the inner loop consumes all the
     * remaining root keys, so "data" is read only if it comes after "status"; an earlier "data" is
     * skipped. personList is cleared only when "employee_img" is reached, so any other reply keeps
     * the previous faces.
     */
    private void ExtractEmployeeFacesData(retrofit2.Response<ResponseBody> response) {
        if (response.body() != null) {
            try {
                JsonReader reader = new JsonReader(new InputStreamReader(response.body().byteStream(), "UTF-8"));
                reader.beginObject();

                while (reader.hasNext()) {
                    if (reader.nextName().equals("status")) {
                        if (reader.nextString().equalsIgnoreCase("success")) {
                            while (reader.hasNext()) {
                                if (reader.nextName().equals("data")) {
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        if (reader.nextName().equals("employee_img")) {
                                            reader.beginArray();
                                            ConstantValues.personList.clear();
                                            while (reader.hasNext()) {
                                                extractEmployee(reader);
                                            }
                                            reader.endArray();
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                } else {
                                    reader.skipValue();
                                }
                            }
                        } else {
                            String message;
                            reader.skipValue();
                            message = reader.nextString();
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads one face object in any key order and skips keys it does not know. A Person is added
     * only when empid, name, face and template are all present. A face whose bytes BitmapFactory
     * cannot decode yields null, so that entry is dropped.
     */
    private void extractEmployee(JsonReader reader) throws IOException {
        String emp_idface = null;
        String emp_name = null;
        Bitmap faceBitmap = null;
        byte[] template = null;

        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            switch (key) {
                case "empid":
                    emp_idface = reader.nextString();
                    break;
                case "name":
                    emp_name = reader.nextString();
                    break;
                case "face":
                    String faceBase64 = reader.nextString();
                    byte[] faceBytes = Base64.decode(faceBase64, Base64.DEFAULT);
                    faceBitmap = BitmapFactory.decodeByteArray(faceBytes, 0, faceBytes.length);
                    break;
                case "template":
                    String templateBase64 = reader.nextString();
                    template = Base64.decode(templateBase64, Base64.DEFAULT);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        if (emp_idface != null && emp_name != null && faceBitmap != null && template != null) {
            Person person = new Person(emp_idface, emp_name, faceBitmap, template);
            ConstantValues.personList.add(person);

        }
    }


    /**
     * "data" is parsed from its string form, which works whether the server sends a nested object
     * or a JSON-encoded string. Each row appears only on the exact value "1". This method only
     * raises flags, never clears them. The subbranch and erp rows are shown without a flag, so
     * validateData does not check them.
     */
    private void ExtractSettingData(retrofit2.Response<ResponseBody> Response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject obj = new JSONObject(jsonObject.optString("data"));
                String payrollSetting = obj.optString("payroll");
                String subbranchSetting = obj.optString("subbranch");
                String erp_empid = obj.optString("erp_empid");
                String aadhar = obj.optString("aadhar");
                String pan = obj.optString("pan");
                String payscaleSetting = obj.optString("payscale");
                String dob = obj.optString("dob");
                String doj = obj.optString("doj");
                if (payrollSetting.equals("1")) {
                    linear_payroll.setVisibility(View.VISIBLE);
                    isPayroll = "1";
                }
                if (subbranchSetting.equals("1")) {
                    linear_subbranch.setVisibility(View.VISIBLE);
                }
                if (erp_empid.equals("1")) {
                    linear_erp.setVisibility(View.VISIBLE);
                }
                if (aadhar.equals("1")) {
                    linear_aadhar.setVisibility(View.VISIBLE);
                    isAadhar = "1";
                }
                if (pan.equals("1")) {
                    linear_pan.setVisibility(View.VISIBLE);
                    isPan = "1";
                }
                if (payscaleSetting.equals("1")) {
                    linear_payscale.setVisibility(View.VISIBLE);
                    isPayscale = "1";
                }
                if (dob.equals("1")) {
                    linear_dob.setVisibility(View.VISIBLE);
                    isDOB = "1";
                }
                if (doj.equals("1")) {
                    linear_doj.setVisibility(View.VISIBLE);
                    isDOJ="1";
                }
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A success reply must contain data.empid, because getString throws when it is missing. That
     * exception jumps to the catch before the toast, finish and progress2.dismiss() run. Otherwise
     * the caller receives RESULT_OK and this screen closes.
     */
    private void ExtractAddEmployeeData(retrofit2.Response<ResponseBody> Response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject obj = new JSONObject(jsonObject.optString("data"));
                obj.getString("empid");
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(AddEmployeeActivity.this, MasterActivity.class);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
            progress2.dismiss();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the form is cleared. The screen finishes only when empid is not "0"; a
     * new-employee flow stays open with an empty form.
     */
    private void ExtractAddEmployeeImageData(retrofit2.Response<ResponseBody> Response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                clearData();
                if(!empid.equals("0")) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
            progress3.dismiss();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both lists from scratch, clearing them first so that repeated replies do not pile
     * up, and puts the placeholder first. For example, [{"id":"4","designation":"Clerk"}] gives
     * names ["--Select--","Clerk"] and ids ["0","4"]. A non-success reply leaves the old lists and
     * shows the server message.
     */
    private void ExtractDesignationData(retrofit2.Response<ResponseBody> Response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject obj = new JSONObject(jsonObject.optString("data"));
                designation_name.clear();
                designation_name_id.clear();
                designation_name.add("--Select--");
                designation_name_id.add("0");
                JSONArray designation = obj.getJSONArray("designation");
                for (int p = 0; p < designation.length(); p++) {
                    JSONObject jsonObject2 = designation.getJSONObject(p);
                    designation_name.add(jsonObject2.getString("designation"));
                    designation_name_id.add(jsonObject2.getString("id"));
                }
                setNonEmptyDesignationList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Follows the same pattern as ExtractDesignationData, reading data.department with the name
     * under the "department" key.
     */
    private void ExtractDeptData(retrofit2.Response<ResponseBody> Response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject obj = new JSONObject(jsonObject.optString("data"));
                dept_name.clear();
                dept_name_id.clear();
                dept_name.add("--Select--");
                dept_name_id.add("0");
                JSONArray department = obj.getJSONArray("department");
                for (int p = 0; p < department.length(); p++) {
                    JSONObject jsonObject2 = department.getJSONObject(p);
                    dept_name.add(jsonObject2.getString("department"));
                    dept_name_id.add(jsonObject2.getString("id"));
                    Log.v(String.valueOf(dept_name),"dept_name");
                }
                setNonEmptyDeptList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Follows the same pattern, reading data.branch with the display name under "branch".
     */
    private void ExtractBranchData(retrofit2.Response<ResponseBody> Response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject obj = new JSONObject(jsonObject.optString("data"));
                branch_name.clear();
                branch_name_id.clear();
                branch_name.add("--Select--");
                branch_name_id.add("0");
                JSONArray branch = obj.getJSONArray("branch");
                for (int p = 0; p < branch.length(); p++) {
                    JSONObject jsonObject2 = branch.getJSONObject(p);
                    branch_name.add(jsonObject2.getString("branch"));
                    branch_name_id.add(jsonObject2.getString("id"));
                }
                setNonEmptyBranchList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Follows the same pattern, reading data.subbranch; the row is only visible when the subbranch
     * setting is "1".
     */
    private void ExtractSubBranchData(retrofit2.Response<ResponseBody> Response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject obj = new JSONObject(jsonObject.optString("data"));
                subbranch_name.clear();
                subbranch_name_id.clear();
                subbranch_name.add("--Select--");
                subbranch_name_id.add("0");
                JSONArray subbranch = obj.getJSONArray("subbranch");
                for (int p = 0; p < subbranch.length(); p++) {
                    JSONObject jsonObject2 = subbranch.getJSONObject(p);
                    subbranch_name.add(jsonObject2.getString("subbranch"));
                    subbranch_name_id.add(jsonObject2.getString("id"));
                }
                setNonEmptySubBranchList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Follows the same pattern, reading data.payroll. The request sent the session's payroll
     * location, and the server may filter the list by it.
     */
    private void ExtractPayrollData(retrofit2.Response<ResponseBody> Response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject obj = new JSONObject(jsonObject.optString("data"));
                payroll_name.clear();
                payroll_name_id.clear();
                payroll_name.add("--Select--");
                payroll_name_id.add("0");
                JSONArray payroll = obj.getJSONArray("payroll");
                for (int p = 0; p < payroll.length(); p++) {
                    JSONObject jsonObject2 = payroll.getJSONObject(p);
                    payroll_name.add(jsonObject2.getString("payroll"));
                    payroll_name_id.add(jsonObject2.getString("id"));
                }
                setNonEmptyPayrollList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Follows the same pattern, reading data.payscale. payscaleId keeps its initial "0" until the
     * spinner or an edit sets it.
     */
    private void ExtractPayscaleData(retrofit2.Response<ResponseBody> Response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject obj = new JSONObject(jsonObject.optString("data"));
                payscale_name.clear();
                payscale_name_id.clear();
                payscale_name.add("--Select--");
                payscale_name_id.add("0");
                JSONArray payscale = obj.getJSONArray("payscale");
                for (int p = 0; p < payscale.length(); p++) {
                    JSONObject jsonObject2 = payscale.getJSONObject(p);
                    payscale_name.add(jsonObject2.getString("payscale"));
                    payscale_name_id.add(jsonObject2.getString("id"));
                }
                setNonEmptyPayscaleList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same "orglocation" array twice: Gson builds the models for the checkbox dialog,
     * and JSONArray builds the spinner's name and id lists. Both follow the array order, but the
     * spinner lists are shifted by one for the placeholder, so model 0 matches name-list index 1.
     */
    private void ExtractOrgLocationData(retrofit2.Response<ResponseBody> Response) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(Response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject orgLocation_object = new JSONObject(obj.optString("data"));
                // The list is replaced rather than refilled. OpenAddOrgLocationDialog builds a new
                // adapter from the current list every time it opens, so the next dialog sees the
                // new entries.
                orgLocationModel = new Gson().fromJson(orgLocation_object.optString("orglocation"), new TypeToken<ArrayList<orgLocationModel>>() {
                }.getType());
                for(int i =0;i<orgLocationModel.size();i++)
                {
                    // Every entry starts unticked; setNonEmptyEmpDetails ticks the stored ones when
                    // editing.
                    orgLocationModel.get(i).setStatus("0");
                }
                orglocationname.clear();
                orglocationid.clear();
                orglocationname.add("--Select--");
                orglocationid.add("0");
                JSONArray orgLocations = orgLocation_object.getJSONArray("orglocation");
                for (int p = 0; p < orgLocations.length(); p++) {
                    JSONObject jsonObject = orgLocations.getJSONObject(p);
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
     * On success the chosen status stands: Active gives "1", and Inactive or the placeholder give
     * "0". On a refusal the spinner is reverted only when the pick is Active and differs from
     * previous_status. For example, when editing an Inactive employee (previous_status "0"),
     * picking Active at the limit resets the spinner to Inactive and shows the server message.
     */
    private void ExtractEmployeeData(retrofit2.Response<ResponseBody> Response) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                if (spinner_status.getSelectedItem().toString().equals("Active")) {
                    statusId = "1";
                } else {
                    statusId = "0";
                }
            } else {
                if (spinner_status.getSelectedItem().toString().equals("Active")) {
                    statusId = "1";
                } else {
                    statusId = "0";
                }
                if(!previous_status.equals(statusId))
                {
                    if(statusId.equals("1"))
                    {
                        // Selecting Inactive fires the status listener again, which sends one more
                        // limit check. That reply sets statusId to "0" because the spinner is no
                        // longer on Active, so no second dialog appears.
                        spinner_status.setSelection(1);
                        statusId = "0";
                        OpenLimitReachedDialogue(jsonObject.optString("message"));
                    }
                }

            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter puts the spinner back on its first item, the placeholder. An id already
     * stored (employee details that arrived before this list) is selected again, as
     * setNonEmptyEmpDetails does when the list comes first. The lists below do the same.
     */
    private void setNonEmptyDesignationList() {
        ArrayAdapter<String> designationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, designation_name);
        designationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_des.setAdapter(designationAdapter);
        if (designationId != null) {
            spinner_des.setSelection(designation_name_id.indexOf(designationId));
        }
    }

    private void setNonEmptyDeptList() {
        ArrayAdapter<String> departmentAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dept_name);
        departmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_dept.setAdapter(departmentAdapter);
        if (departmentId != null) {
            spinner_dept.setSelection(dept_name_id.indexOf(departmentId));
        }
    }

    private void setNonEmptyBranchList() {
        ArrayAdapter<String> branchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, branch_name);
        branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_branch.setAdapter(branchAdapter);
        if (branchId != null) {
            spinner_branch.setSelection(branch_name_id.indexOf(branchId));
        }
    }

    private void setNonEmptySubBranchList() {
        ArrayAdapter<String> subbranchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subbranch_name);
        subbranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_subbranch.setAdapter(subbranchAdapter);
        if (subbranchId != null) {
            spinner_subbranch.setSelection(subbranch_name_id.indexOf(subbranchId));
        }
    }

    private void setNonEmptyPayrollList() {
        ArrayAdapter<String> payrollAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, payroll_name);
        payrollAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_payroll.setAdapter(payrollAdapter);
        if (payrollId != null) {
            spinner_payroll.setSelection(payroll_name_id.indexOf(payrollId));
        }
    }
    private void setNonEmptyPayscaleList() {
        ArrayAdapter<String> payscaleAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, payscale_name);
        payscaleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_payscale.setAdapter(payscaleAdapter);
        if (payscaleId != null) {
            spinner_payscale.setSelection(payscale_name_id.indexOf(payscaleId));
        }
    }

    /**
     * Unlike the other list setters, this one does not re-select a stored id. An edited employee's
     * locations appear through the ticked models and the txt_orglocationAdd label instead.
     */
    private void setNonEmptyOrgLocationList() {
        ArrayAdapter<String> orglocation = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, orglocationname);
        orglocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_orglocation.setAdapter(orglocation);
    }

    /**
     * Follows the same two-pass parse as ExtractOrgLocationData. Gson fills shift_model for the
     * dialog, with every status reset to "0", and JSONArray fills the spinner lists behind a
     * placeholder, using "shift_type" as the display name.
     */
    public void ExtractShiftData(retrofit2.Response<ResponseBody> Response) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(Response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject obj_msg = new JSONObject(obj.optString("data"));
                shift_model = new Gson().fromJson(obj_msg.optString("shift"), new TypeToken<ArrayList<shiftmodel>>() {
                }.getType());

                for(int i =0;i<shift_model.size();i++)
                {
                    shift_model.get(i).setStatus("0");
                }
                shift_name.clear();
                shift_name_id.clear();
                shift_name.add("--Select--");
                shift_name_id.add("0");
                JSONArray shift_type = obj_msg.getJSONArray("shift");
                for (int p = 0; p < shift_type.length(); p++) {
                    JSONObject jsonObject = shift_type.getJSONObject(p);
                    shift_name.add(jsonObject.getString("shift_type"));
                    shift_name_id.add(jsonObject.getString("id"));
                }
                setNonEmptyShiftList();
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not re-select a stored id. setNonEmptyEmpDetails sets this spinner itself and rebuilds
     * shiftids from the ticked models.
     */
    private void setNonEmptyShiftList() {
        ArrayAdapter<String> shiftadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, shift_name);
        shiftadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_shift.setAdapter(shiftadapter);
    }

    /**
     * Job types get no placeholder, and jobId defaults to the first id, so a job type is always
     * sent. An empty "job" array makes get(0) throw IndexOutOfBoundsException, which the JSON and
     * IO catch does not handle.
     */
    public void ExtractJobTypeData(retrofit2.Response<ResponseBody> Response) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(Response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject obj_msg = new JSONObject(obj.optString("data"));
                job_typename.clear();
                job_typename_id.clear();
                JSONArray job_type = obj_msg.getJSONArray("job");
                for (int p = 0; p < job_type.length(); p++) {
                    JSONObject jsonObject = job_type.getJSONObject(p);
                    job_typename.add(jsonObject.getString("job_type"));
                    job_typename_id.add(jsonObject.getString("id"));
                }
                jobId = job_typename_id.get(0);
                // The job-type reply is what triggers loading an existing employee, through
                // setNonEmptyJobTypeList.
                setNonEmptyJobTypeList();
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Employee details load only after job types arrive, so the job type lookup in
     * setNonEmptyEmpDetails sees a filled list. The status row appears only when editing.
     */
    private void setNonEmptyJobTypeList() {
        ArrayAdapter<String> jobAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, job_typename);
        jobAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_jobType.setAdapter(jobAdapter);

        if(!empid.equals("0")) {
            getEmpDetails();
            layout_status.setVisibility(View.VISIBLE);
        }
    }

    private void ExtractEmpData(retrofit2.Response<ResponseBody> Response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(Response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject obj = new JSONObject(jsonObject.optString("data"));
                empModels = new Gson().fromJson(obj.optString("emp_details"), new TypeToken<ArrayList<model>>() {
                }.getType());
                setNonEmptyEmpDetails();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        progressBar.dismiss();
    }

    /**
     * Fills the form from each returned record in turn, so with several records the last record's
     * values remain. Spinner positions come from indexOf over lists that may not have arrived yet;
     * lists that arrive later restore the ids stored here. Shift and location ids are
     * comma-separated strings: each model whose id appears in the string is ticked, and its name
     * is added to the label.
     */
    private void setNonEmptyEmpDetails() {
        for (int i = 0; i < empModels.size(); i++) {
            String name = empModels.get(i).getName();
            String parts[] = name.split("\\s+");

            edt_erp_empId.setText(empModels.get(i).getErp_empid());
            edt_userfname.setText(empModels.get(i).getName());
            edt_mobile.setText(empModels.get(i).getMobno());
            edt_address.setText(empModels.get(i).getAddress());
            edt_aadhar.setText(empModels.get(i).getAadhar());
            edt_pan.setText(empModels.get(i).getPan());
            // Stored for the limit check: ExtractEmployeeData reverts only a change to Active that
            // differs from this value.
            previous_status =empModels.get(i).getStatus();
            txt_dob.setText(empModels.get(i).getDob());
            txt_doj.setText(empModels.get(i).getDoj());

            // "1" maps to Active (position 2) and any other value to Inactive (position 1). The
            // selection change fires the status listener, which sends a limit check.
            if (empModels.get(i).getStatus().equals("1")) {
                spinner_status.setSelection(2);
            } else {
                spinner_status.setSelection(1);
            }
            if (empModels.size() != 0) {

                int index1 = shift_name_id.indexOf(empModels.get(i).getShift_type_id());
                spinner_shift.setSelection(index1);
                this.shiftId = empModels.get(i).getShift_type_id();
                int index2 = job_typename_id.indexOf(empModels.get(i).getJob_type_id());
                spinner_jobType.setSelection(index2);
                this.jobId = empModels.get(i).getJob_type_id();
                int index3 = designation_name_id.indexOf(empModels.get(i).getDesignation_id());
                spinner_des.setSelection(index3);
                this.designationId = empModels.get(i).getDesignation_id();
                String gender = empModels.get(i).getGender();
                // Gender "1" and "2" map directly to the spinner positions for Male and Female.
                // Any other value leaves the placeholder selected, and validateData will then ask
                // for a gender.
                if (gender.equals("1")) {
                    spinner_gender.setSelection(1);
                } else if (gender.equals("2"))
                {
                    spinner_gender.setSelection(2);
                }
                int index4 = dept_name_id.indexOf(empModels.get(i).getDepartment());
                spinner_dept.setSelection(index4);
                this.departmentId = empModels.get(i).getDepartment();

                int index5 = payroll_name_id.indexOf(empModels.get(i).getPayroll());
                spinner_payroll.setSelection(index5);
                this.payrollId = empModels.get(i).getPayroll();

                int index6=  branch_name_id.indexOf(empModels.get(i).getBranch());
                spinner_branch.setSelection(index6);
                this.branchId = empModels.get(i).getBranch();

                int index7 = subbranch_name_id.indexOf(empModels.get(i).getSubbranch());
                spinner_subbranch.setSelection(index7);
                this.subbranchId = empModels.get(i).getSubbranch();
                int index8 = payscale_name_id.indexOf(empModels.get(i).getPayscale());
                spinner_payscale.setSelection(index8);
                this.payscaleId = empModels.get(i).getPayscale();


                // For example, "3,7" splits into ["3","7"]. Matching uses exact string equality,
                // so a stored "3, 7" would tick only model 3, because " 7" has a leading space.
                String orgstr[] = empModels.get(i).getOrglocation().split(",");
                orgids = empModels.get(i).getOrglocation();
                alorg = Arrays.asList(orgstr);
                for (int j = 0; j < orgLocationModel.size(); j++) {
                    if (alorg.contains(orgLocationModel.get(j).getId())) {
                        orgLocationModel.get(j).setStatus("1");
                        orgnames = orgnames + ",\n" + orgLocationModel.get(j).getName();
                    } else {
                        orgLocationModel.get(j).setStatus("0");
                    }
                }
                // Every name was appended with a ",\n" prefix, and replaceFirst removes only the
                // first comma. Names A and B therefore give ",\nA,\nB", which becomes "\nA,\nB",
                // so the label starts with a line break.
                orgnames = orgnames.replaceFirst(",", "");
                if (!orgnames.equals("")) {
                    txt_orglocationAdd.setBackgroundResource(R.drawable.editboxdesignround);
                    txt_orglocationAdd.setText(orgnames + "\n");
                }

                String shiftstr[] = empModels.get(i).getShift_type_id().split(",");
                shiftids = empModels.get(i).getShift_type_id();
                al = Arrays.asList(shiftstr);
                for (int j = 0; j < shift_model.size(); j++) {
                    if (al.contains(shift_model.get(j).getId())) {
                        shift_model.get(j).setStatus("1");
                        shiftnames = shiftnames + ",\n" + shift_model.get(j).getShift_type();
                    } else {
                        shift_model.get(j).setStatus("0");
                    }
                }
                shiftnames = shiftnames.replaceFirst(",", "");
                if (!shiftnames.equals("")) {
                    txt_shiftadd.setBackgroundResource(R.drawable.editboxdesignround);
                    txt_shiftadd.setText(shiftnames + "\n");
                }
            }

            // The thumbnail is a path relative to the configured base URL and is loaded with Glide
            // only when it is non-empty. Otherwise the placeholder image stays.
            if (empModels.get(i).getEmp_thumb() != null && !empModels.get(i).getEmp_thumb().isEmpty())
            {
                Glide.with(getApplicationContext())
                        .load(ConstantValues.getBaseUrl(this) + empModels.get(i).getEmp_thumb())
                        .into(img_employee);
            }
            btn_submit.setText("Update");
        }
    }

    /**
     * Shows the server's limit message in a full-width dialog without a title. The copied window
     * attributes are applied after show(), and the Ok button is the only control that closes it
     * besides Back.
     */
    private void OpenLimitReachedDialogue(String message) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_limit_reached);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        txt_msg.setText(message);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Builds a new adapter over the current orgLocationModel each time the dialog opens, so ticks
     * from an earlier opening are shown again. The Add button rebuilds orgids and orgnames from
     * whichever models have status "1" at that moment. Closing with the X keeps orgids as they
     * were.
     */
    private void OpenAddOrgLocationDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addorglocation);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        RecyclerView rcv_orglocation = dialog.findViewById(R.id.rcv_orglocation);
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
                // Both strings are rebuilt from empty. For example, ticking ids 2 and 5 gives
                // ",2,5", and replaceFirst turns that into "2,5".
                orgids = "";
                orgnames = "";
                for (int i = 0; i < orgLocationModel.size(); i++) {
                    if (orgLocationModel.get(i).getStatus().equals("1")) {
                        orgids = orgids + "," + orgLocationModel.get(i).getId();
                        orgnames = orgnames + ",\n" + orgLocationModel.get(i).getName();
                    }
                }
                orgids = orgids.replaceFirst(",", "");
                orgnames = orgnames.replaceFirst(",", "");
                // The label and its background change only when at least one location is ticked.
                if (!orgnames.equals("")) {
                    txt_orglocationAdd.setBackgroundResource(R.drawable.editboxdesignround);
                    txt_orglocationAdd.setText(orgnames + "\n");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Mirrors OpenAddOrgLocationDialog for shifts. The Add button turns the models with status "1"
     * into shiftids, for example "1,4", and into the newline-separated names shown on
     * txt_shiftadd.
     */
    private void OpenAddShiftDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addshift);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        RecyclerView rcv_shift = dialog.findViewById(R.id.rcv_shift);
        ImageButton bt_close = dialog.findViewById(R.id.bt_close);
        Button btn_addShift = dialog.findViewById(R.id.btn_addShift);


        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_shift.setLayoutManager(layoutManager);
        adapter = new shiftAdapter(this, shift_model, this, "add");
        rcv_shift.setAdapter(adapter);

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        btn_addShift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftids = "";
                shiftnames = "";
                for (int i = 0; i < shift_model.size(); i++) {
                    if (shift_model.get(i).getStatus().equals("1")) {
                        shiftids = shiftids + "," + shift_model.get(i).getId();
                        shiftnames = shiftnames + ",\n" + shift_model.get(i).getShift_type();
                    }
                }
                // Removes only the leading comma. Ids such as "1" and "4" give ",1,4", which
                // becomes "1,4".
                shiftids = shiftids.replaceFirst(",", "");
                shiftnames = shiftnames.replaceFirst(",", "");
                if (!shiftnames.equals("")) {
                    txt_shiftadd.setBackgroundResource(R.drawable.editboxdesignround);
                    txt_shiftadd.setText(shiftnames + "\n");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Left empty: the shift choice is read from each model's status when the dialog's Add button
     * is pressed.
     */
    @Override
    public void ItemClick(shiftmodel models, String edit) {

    }

    /**
     * Left empty for the same reason: location picks are read from the models in
     * OpenAddOrgLocationDialog.
     */
    @Override
    public void ItemClick(orgLocationModel models, String edit) {

    }
}
