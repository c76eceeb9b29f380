/*
 * Fetches the admin's attendance devices once when the screen opens and shows them in a
 * RecyclerView, or txt_record instead when the list is empty. onCreate binds the views and, if a
 * network is present, sends the stored user id. The reply arrives through Success, is parsed by
 * Gson into DeviceInfoModel objects and handed to a new DeviceInfoAdapter, while Error only closes
 * the loading dialog and shows the message.
 */
package com.teltetix.aboxadmin.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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
import com.teltetix.aboxadmin.adapter.DeviceInfoAdapter;
import com.teltetix.aboxadmin.model.DeviceInfoModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Lists the attendance devices from getDeviceInfo.php (reply data.deviceinfo[]).
 */
public class DeviceInfoActivity extends AppCompatActivity implements ResponseCarrier {

    RecyclerView rcv_deviceinfo;
    TextView txt_record;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    ProgressDialog progressBar;
    /**
     * Replaced by each parsed reply rather than appended to.
     */
    ArrayList<DeviceInfoModel> deviceModels = new ArrayList<>();
    /**
     * Only meaningful within this screen; other screens reuse the same number for their own
     * requests.
     */
    private final int GetDeviceInfoConstant = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        setTitle("Devices");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rcv_deviceinfo = findViewById(R.id.rcv_deviceinfo);
        txt_record = findViewById(R.id.txt_record);
        rcv_deviceinfo.setLayoutManager(new LinearLayoutManager(this));
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        // Checked once: when offline, the dialog appears and the list stays empty, with no retry
        // until the screen is reopened.
        if (ConstantVariables.haveNetworkConnection(this)) {
            getDeviceInfo();
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void getDeviceInfo() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        HashMap<String, String> user = sessionManager.getUserDetails();
        JsonObject request = new JsonObject();
        // The session key is "user_id" but the server field is "userid"; the value is null when
        // the session lacks it.
        request.addProperty("userid", user.get("user_id"));
        networkCaller.getDeviceinfo(RetroFetcher, GetDeviceInfoConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == GetDeviceInfoConstant) {
            ExtractDeviceInfoData(response);
        }
    }

    private void ExtractDeviceInfoData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                // If "deviceinfo" is missing, optString yields "" and Gson returns null, which the
                // next check turns into an empty list.
                deviceModels = new Gson().fromJson(data.optString("deviceinfo"),
                        new TypeToken<ArrayList<DeviceInfoModel>>() {
                        }.getType());
                if (deviceModels == null) {
                    deviceModels = new ArrayList<>();
                }
                // txt_record is shown only for an empty list and hidden otherwise.
                txt_record.setVisibility(deviceModels.isEmpty() ? View.VISIBLE : View.GONE);
                // A fresh adapter for each reply, built on the just-parsed list.
                rcv_deviceinfo.setAdapter(new DeviceInfoAdapter(this, deviceModels));
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        // Runs after the try, so parse failures and non-success replies also close the dialog.
        progressBar.dismiss();
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // The message comes from the Throwable, so a transport failure shows its exception text
        // and an HTTP error its status line.
        progressBar.dismiss();
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
