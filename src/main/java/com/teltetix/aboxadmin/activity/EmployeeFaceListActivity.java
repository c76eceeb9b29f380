/*
 * Manages the enrolled face images of the single employee named by the Intent extras. The list is
 * loaded on open and again after every successful removal or enrolment. Removal goes through a
 * confirmation dialog from the adapter's ItemClick; enrolment goes through the gallery picker,
 * on-device detection with FaceSDK and a Base64 upload. All replies return through the
 * ResponseCarrier callbacks, routed by three identifiers. The list reply rebuilds the adapter,
 * while both change replies share one handler that shows the server message, marks the result and
 * reloads.
 */
package com.teltetix.aboxadmin.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.kbyai.facesdk.FaceBox;
import com.kbyai.facesdk.FaceDetectionParam;
import com.kbyai.facesdk.FaceSDK;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.aboxadmin.NetworkStuff.ResponseCarrier;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.adapter.EmpFaceAdapter;
import com.teltetix.aboxadmin.facerecognition.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * One employee's stored faces: lists them (getEmployeeImagesBeta.php), removes one
 * (removeFaces.php) and enrols one more from a gallery photo (updateFace.php). Any change returns
 * RESULT_OK so that ViewEmployeeActivity reloads the employee.
 */
public class EmployeeFaceListActivity extends AppCompatActivity implements ResponseCarrier, EmpFaceAdapter.ItemClick {

    RecyclerView rv_empface;
    Button btn_addface;
    TextView txt_count;
    /**
     * empid goes into every request and filters the list reply; empfacecount is only a first
     * display until the list loads; empname titles the screen.
     */
    String empid, empfacecount, empname;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ProgressDialog progressBar;
    /**
     * Each entry pairs the server's face id, needed for removal, with its decoded image.
     */
    ArrayList<EmpFaceAdapter.Face> faces = new ArrayList<>();
    /**
     * Matched in onActivityResult to recognise the gallery result.
     */
    private static final int SELECT_PHOTO_REQUEST_CODE = 1000;
    private final int GetEmployeeFacesConstant = 1001;
    private final int RemoveFaceConstant = 1002;
    /**
     * Routing keys for Success: 1001 is the list, 1002 and 1003 the two changes.
     */
    private final int UpdateFaceConstant = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_face_list);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            empid = extras.getString("empid");
            empfacecount = extras.getString("empfacecount");
            empname = extras.getString("empname");
        }
        setTitle(empname != null ? empname : "Faces");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rv_empface = findViewById(R.id.rv_empface);
        btn_addface = findViewById(R.id.btn_addface);
        txt_count = findViewById(R.id.txt_count);
        rv_empface.setLayoutManager(new LinearLayoutManager(this));
        // The count from the extra is replaced by the real list size once the reply arrives.
        if (empfacecount != null) {
            txt_count.setText("Faces: " + empfacecount);
        }
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

        btn_addface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                // Any gallery or file app that answers ACTION_PICK for images can supply the
                // photo; the result comes back in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), SELECT_PHOTO_REQUEST_CODE);
            }
        });
        getEmployeeFaces();
    }

    private void getEmployeeFaces() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("empid", empid);
        networkCaller.getEmployeeImages(RetroFetcher, GetEmployeeFacesConstant, request);
    }

    /**
     * faceid is the "id" of the tapped face as read from the list reply; nothing is sent until
     * Remove is pressed, and no loading dialog is shown for it.
     */
    @Override
    public void ItemClick(final String faceid) {
        new AlertDialog.Builder(this)
                .setMessage("Remove this face?")
                .setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JsonObject request = new JsonObject();
                        request.addProperty("empid", empid);
                        request.addProperty("id", faceid);
                        networkCaller.removeFaces(RetroFetcher, RemoveFaceConstant, request);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Same enrolment as AddEmployeeActivity: exactly one face, cropped, its template taken from
     * the full picture, both sent Base64 (DEFAULT flags).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result does nothing.
        if (requestCode == SELECT_PHOTO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            try {
                Bitmap bitmap = Utils.getCorrectlyOrientedImage(this, data.getData());
                FaceDetectionParam faceDetectionParam = new FaceDetectionParam();
                // Liveness is checked at the level chosen in SettingsActivity.
                faceDetectionParam.check_liveness = true;
                faceDetectionParam.check_liveness_level = SettingsActivity.getLivenessLevel(this);
                List<FaceBox> faceBoxes = FaceSDK.faceDetection(bitmap, faceDetectionParam);
                // A null result is treated like no face; each refusal only shows a toast and sends
                // nothing.
                if (faceBoxes == null || faceBoxes.isEmpty()) {
                    Toast.makeText(this, getString(R.string.no_face_detected), Toast.LENGTH_SHORT).show();
                } else if (faceBoxes.size() > 1) {
                    Toast.makeText(this, getString(R.string.multiple_face_detected), Toast.LENGTH_SHORT).show();
                } else {
                    Bitmap faceImage = Utils.cropFace(bitmap, faceBoxes.get(0));
                    byte[] templates = FaceSDK.templateExtraction(bitmap, faceBoxes.get(0));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so Android ignores the quality value 100 for it.
                    faceImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    JsonObject request = new JsonObject();
                    request.addProperty("empid", empid);
                    request.addProperty("face", Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
                    request.addProperty("template", Base64.encodeToString(templates, Base64.DEFAULT));
                    networkCaller.updateFace(RetroFetcher, UpdateFaceConstant, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == GetEmployeeFacesConstant) {
            ExtractEmployeeFacesData(response);
        } else if (Identifier == RemoveFaceConstant || Identifier == UpdateFaceConstant) {
            ExtractFaceChangeData(response);
        }
    }

    /**
     * Reply as for AddEmployeeActivity's getEmployeeImages: data.employee_img[] of {empid, name,
     * face, template}, each with its face "id"; only this employee's faces are listed.
     */
    private void ExtractEmployeeFacesData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                JSONArray images = data.optJSONArray("employee_img");
                // A new list on every load, so a removed face vanishes instead of lingering.
                faces = new ArrayList<>();
                // A missing employee_img array leaves the list empty and the count at 0.
                for (int i = 0; images != null && i < images.length(); i++) {
                    JSONObject item = images.getJSONObject(i);
                    // An item without empid defaults to this employee and is kept; one naming,
                    // say, empid "8" while this screen is for "7" is skipped.
                    if (!item.optString("empid", empid).equals(empid)) {
                        continue;
                    }
                    // Bad Base64 throws IllegalArgumentException, caught below, which abandons the
                    // rest of the loop so the adapter is not replaced; bytes that are not an image
                    // give a null bitmap rather than an error.
                    byte[] faceBytes = Base64.decode(item.optString("face"), Base64.DEFAULT);
                    faces.add(new EmpFaceAdapter.Face(item.optString("id"),
                            BitmapFactory.decodeByteArray(faceBytes, 0, faceBytes.length)));
                }
                // Counts only the faces kept after filtering.
                txt_count.setText("Faces: " + faces.size());
                rv_empface.setAdapter(new EmpFaceAdapter(this, faces, this));
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        progressBar.dismiss();
    }

    private void ExtractFaceChangeData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            // The server message is shown whether or not the change succeeded.
            Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // The result stays set until this screen finishes, so going back after any
                // successful change reports RESULT_OK; the reload shows its own loading dialog.
                setResult(RESULT_OK);
                getEmployeeFaces();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // The last loading dialog is dismissed if present; dismissing one already closed does
        // nothing.
        if (progressBar != null) {
            progressBar.dismiss();
        }
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as Back, which hands back any result set earlier.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
