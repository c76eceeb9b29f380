/*
 * Shows either a multiple-faces notice or the details of one employee, chosen by the "empid"
 * extra. The value "0" shows the notice with a different background and sends no request. Any
 * other id is posted through RegiatrationNetworkCaller. The reply in Success sets the employee's
 * name and, when a thumbnail path exists, loads the photo with Glide.
 */
package com.teltetix.aboxadmin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.Utils.ConstantValues;
import com.teltetix.aboxadmin.Utils.SessionManager;
import com.teltetix.aboxadmin.model.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class EmpExistActivity extends AppCompatActivity implements ResponseCarrier {
    TextView txt_msg,txt_name;
    ImageView img_employee;
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    private final int GetEmpConstant = 1001;
    SessionManager session;
    ArrayList<model> empModels = new ArrayList<>();
    String empid,time,date;
    int hours,min,sec,year,month,day ;
    LinearLayout lay_back;
    Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_exist);
        if (getIntent().getExtras() != null)
            empid = getIntent().getExtras().getString("empid");

        init();
        initVariable();
        // The string compares against "0", so the activity expects to be started with the extra
        // set.
        if (empid.equals("0")){
            txt_name.setVisibility(View.GONE);
            // The leading and trailing newlines pad the message vertically inside txt_msg.
            txt_msg.setText("\nMultiple Faces Detected\nPlease Try Again!\n");
            lay_back.setBackgroundResource(R.color.blue_grey_800_overlay);
        }else  {
            getEmpDetails();
        }

    }


    private void init() {
        txt_msg = findViewById(R.id.txt_msg);
        txt_name = findViewById(R.id.txt_name);
        img_employee = findViewById(R.id.img_employee);
        lay_back = findViewById(R.id.lay_back);
    }

    private void initVariable() {
        session = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * Sends only the empid. The reply arrives in Success under GetEmpConstant (1001).
     */
    private void getEmpDetails() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("empid", empid);
        networkCaller.getEmployeeById(RetroFetcher, GetEmpConstant, jsonObject);
    }

    @Override
    public void Success(Response<ResponseBody> responseBodyResponse, int Identifier) {
        switch (Identifier) {
            case GetEmpConstant:
                ExtractEmpData(responseBodyResponse);
                break;
        }
    }

    /**
     * Failures are ignored, so the name and photo stay as the layout left them.
     */
    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    /**
     * Parses data.emp_details, a JSON array string, into model objects with Gson; a non-success
     * status shows the server message instead.
     */
    private void ExtractEmpData(Response<ResponseBody> responseBodyResponse) {
        try {
            JSONObject jsonObject = new JSONObject(responseBodyResponse.body().string());
            String responseStatus = jsonObject.optString("status");
            if (responseStatus.equalsIgnoreCase("success")) {
                JSONObject jsonObjectData = new JSONObject(jsonObject.optString("data"));
                Gson gson = new Gson();
                empModels = gson.fromJson(jsonObjectData.optString("emp_details"), new TypeToken<ArrayList<model>>() {
                }.getType());
                setNonEmptyEmpDetails();
            } else {
                Toast.makeText(EmpExistActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every entry writes into the same views, so the last one wins. A photo loads only for a
     * non-empty thumbnail path, appended to the saved base URL.
     */
    private void setNonEmptyEmpDetails() {

        for (int i=0; i<empModels.size();i++){
            txt_name.setText(empModels.get(i).getName());
            // Null and empty thumbnails are both skipped, which leaves img_employee as it was for
            // those entries.
            if (empModels.get(i).getEmp_thumb() != null && !empModels.get(i).getEmp_thumb().isEmpty()) {
                // Glide ties the load to this activity's lifecycle, so the load stops if the
                // screen closes first.
                Glide.with(this).load(ConstantValues.getBaseUrl(this)+empModels.get(i).getEmp_thumb()).into(img_employee);
            }
        }


    }
}
