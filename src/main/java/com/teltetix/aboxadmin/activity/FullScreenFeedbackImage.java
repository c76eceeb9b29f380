/*
 * Shows one feedback photo full screen, fetched by the "id" extra from the launching intent.
 * onCreate binds the image view and builds the network helpers. getImage then shows a spinner and
 * posts {"id": imageId} through networkCaller under identifier 1007. The reply comes back either
 * to Success, which passes that identifier to ExtractphotoalbumData to parse it and hand a URL to
 * Glide, or to Error, which shows the failure text. progressBar is shared between the request and
 * the reply handlers, which dismiss it.
 */
package com.teltetix.aboxadmin.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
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
import com.teltetix.aboxadmin.model.FullScreenFeedModel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FullScreenFeedbackImage extends AppCompatActivity implements ResponseCarrier {
    ProgressDialog progressBar;
    ImageView img_viewer1;
    String imageId;
    ArrayList<FullScreenFeedModel> fullScreenModels = new ArrayList<>();
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    SessionManager session;
    /**
     * Tags this activity's only request; Success matches replies against it and ignores any other
     * identifier.
     */
    private final int GetImageConstant = 1007;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_feedback_image);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The id extra is the only input and becomes the request's "id" field unchanged.
        imageId = getIntent().getStringExtra("id");
        Log.d("iddd", imageId);
        // initVariable must run before getImage because getImage uses networkCaller and
        // RetroFetcher; initWidgets must run before the reply is handled, since the handler loads
        // into img_viewer1.
        initWidgets();
        initVariable();
        getImage();
    }

    private void initWidgets() {
        img_viewer1 =  findViewById(R.id.img_viewer1);
    }
    private void initVariable() {
        session = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(FullScreenFeedbackImage.this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }
    /**
     * Shows a cancellable spinner and then sends the request. The spinner is dismissed once the
     * response body is read, or when the request or the reading fails.
     */
    private void getImage() {
        progressBar = new ProgressDialog(FullScreenFeedbackImage.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        // Gson's addProperty stores a null id as JSON null rather than skipping the key.
        request.addProperty("id", imageId);
        networkCaller.getFeedImage(RetroFetcher, GetImageConstant, request);
    }
    /**
     * Expects {"status", "message", "data": {"photos": [...]}}. Only the first photo is displayed,
     * at the saved base URL followed by its upload path.
     */
    public void ExtractphotoalbumData(Response<ResponseBody> response) {
        try {
            // string() consumes the body, so it can be read only once; an IOException here is
            // caught below and still closes the spinner.
            String mainData = response.body().string();
            JSONObject jobj = new JSONObject(mainData);
            progressBar.dismiss();
            // The status check ignores case, so "SUCCESS" also passes; a missing status gives ""
            // and falls to the else branch.
            if (jobj.optString("status").equalsIgnoreCase("success")) {
                // data is read back as text and reparsed; if it is absent, optString gives "" and
                // the JSONObject constructor throws, which lands in the catch.
                JSONObject jsonData = new JSONObject(jobj.optString("data"));
                fullScreenModels = new Gson().fromJson(jsonData.optString("photos"), new TypeToken<ArrayList<FullScreenFeedModel>>() {
                }.getType());
                // An empty or missing photos array shows the server's message instead.
                if (fullScreenModels == null || fullScreenModels.isEmpty()) {
                    Toast.makeText(this, jobj.optString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Plain concatenation with no separator: a base ending in "/" plus "img/a.jpg"
                // gives the base followed by "img/a.jpg", so one side must carry the slash.
                String imageUrl = ConstantValues.getBaseUrl(this)+fullScreenModels.get(0).getUpload();
                Log.d("urlfiullfeed",imageUrl);
                // asBitmap decodes a still bitmap and centerCrop fills the view, trimming the
                // overflow; loading through the application context ties the request to the app
                // rather than to this activity's lifecycle.
                Glide.with(getApplicationContext()).asBitmap().load(imageUrl).centerCrop().into(img_viewer1);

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
            case GetImageConstant:
                ExtractphotoalbumData(Response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // Transport failures, where no reply arrives at all, end here; the throwable's message is
        // shown as is.
        progressBar.dismiss();
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
