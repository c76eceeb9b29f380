/*
 * Fetches one image by the intent's "id" extra and shows it full screen. After onCreate binds
 * img_viewer and builds the caller, getImage posts {"id": imageId} under identifier 1007 through
 * networkCaller.getImage. The reply reaches Success, which passes that identifier to
 * ExtractphotoalbumData, or reaches Error. Parsing reads status, then data.photos into
 * FullScreenModel objects, and Glide loads the first one's URL. The progressBar created in
 * getImage is the one the reply handlers dismiss.
 */
package com.teltetix.aboxadmin.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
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
import com.teltetix.aboxadmin.model.FullScreenModel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FullScreenImageActivity extends AppCompatActivity implements ResponseCarrier {
    ProgressDialog progressBar;
    ImageView img_viewer;
    String imageId;
    ArrayList<FullScreenModel> fullScreenModels = new ArrayList<>();
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    SessionManager session;
    /**
     * Identifier for the single request; Success routes only this value and drops any other.
     */
    private final int GetImageConstant = 1007;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        imageId = getIntent().getStringExtra("id");
        Log.d("iddd",imageId);
        // initVariable must precede getImage, which needs networkCaller and RetroFetcher;
        // img_viewer must be bound before the reply is handled.
        initWidgets();
        initVariable();
        getImage();
    }
    private void initWidgets() {
        img_viewer = findViewById(R.id.img_viewer);
    }

    private void initVariable() {
        session = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(FullScreenImageActivity.this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow acts as Back; every other item goes to the default handling.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * The cancellable spinner is shown before the call and dismissed when the reply is read or
     * the call or the reading fails.
     */
    private void getImage() {
        progressBar = new ProgressDialog(FullScreenImageActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        // A null id from the intent is stored by addProperty as JSON null.
        request.addProperty("id", imageId);
        networkCaller.getImage(RetroFetcher, GetImageConstant, request);
    }
    /**
     * Expects "data" to hold a "photos" array. Only element 0 is shown, and its getUploads path is
     * appended to the saved base URL.
     */
    public void ExtractphotoalbumData(Response<ResponseBody> response) {
        try {
            // Reading the body consumes it, so it can be read only once; a read failure is caught
            // below and still closes the spinner.
            String mainData = response.body().string();
            JSONObject jobj = new JSONObject(mainData);
            progressBar.dismiss();
            // Compared ignoring case; a missing status reads as "" and takes the else branch with
            // the server message.
            if (jobj.optString("status").equalsIgnoreCase("success")) {
                // If data is absent, optString returns "" and parsing it throws JSONException,
                // which reaches the catch and shows the exception text.
                JSONObject jsonData = new JSONObject(jobj.optString("data"));
                fullScreenModels = new Gson().fromJson(jsonData.optString("photos"), new TypeToken<ArrayList<FullScreenModel>>() {
                }.getType());
                // An empty or missing photos array shows the server's message instead.
                if (fullScreenModels == null || fullScreenModels.isEmpty()) {
                    Toast.makeText(this, jobj.optString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The path comes from getUploads, while the feedback model uses getUpload; the
                // base and path are joined with no slash added, so the separator must come from
                // one of them.
                String imageUrl = ConstantValues.getBaseUrl(this)+fullScreenModels.get(0).getUploads();
                Log.d("urlfiull",imageUrl);
                // Without asBitmap, Glide picks the decoder from the content, so an animated image
                // can play; centerCrop fills the view and crops the overflow.
                Glide.with(getApplicationContext()).load(imageUrl).centerCrop().into(img_viewer);

            } else {
                progressBar.dismiss();
                Toast.makeText(this, jobj.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {
            // Replies carrying any other identifier fall through the switch and are ignored.
            case GetImageConstant:
                ExtractphotoalbumData(Response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // Called when the request itself fails; the spinner closes and the throwable's message is
        // shown unchanged.
        progressBar.dismiss();
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
