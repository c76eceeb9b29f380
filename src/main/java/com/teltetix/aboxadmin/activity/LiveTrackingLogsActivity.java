/*
 * Lists one employee's GPS log for a day as a vertical timeline. onCreate reads empId and date
 * from the intent, and fetchGpsData posts them with Retrofit, getting a typed GpsTrackingResponse
 * back. On a "success" status it builds the inner GpsTrackingAdapter over the returned log items
 * and fills the name and date header. The adapter draws each item either as a recorded point with
 * time and address or as a missing-data gap, and hides the connector line on the final row. The
 * map button hands the adapter's log list, serialized with Gson, to ViewOnMapActivity, so it only
 * has something to send after a successful load.
 */
package com.teltetix.aboxadmin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teltetix.aboxadmin.NetworkStuff.APIClient;
import com.teltetix.aboxadmin.NetworkStuff.APIInterface;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.GpsTrackingResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveTrackingLogsActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    GpsTrackingAdapter adapter;
    String empId, date;
      /**
       * Map button container; it is wired in onCreate but only opens the map once the adapter
       * holds a non-empty list.
       */
      LinearLayout btnViewonMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tracking_logs);
        setTitle("Live Tracking Logs");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Get extras
        empId = getIntent().getStringExtra("empId");
        date = getIntent().getStringExtra("date");

        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        btnViewonMap = findViewById(R.id.btnViewonMap);

        btnViewonMap.setOnClickListener(v -> {
            // adapter stays null until the first successful response, so pressing the button
            // before data arrives, or after an empty result, only shows a toast.
            if (adapter != null && adapter.logs != null && !adapter.logs.isEmpty()) {
                Intent intent = new Intent(LiveTrackingLogsActivity.this, ViewOnMapActivity.class);
                // The list travels as one JSON string under the gps_logs key; the receiving screen
                // must read that key and parse it with the same item shape.
                intent.putExtra("gps_logs", new Gson().toJson(adapter.logs));
                startActivity(intent);
            } else {
                Toast.makeText(this, "No GPS logs available", Toast.LENGTH_SHORT).show();
            }
        });


        // The fetch runs on every onCreate, so a configuration change that recreates the activity
        // requests the data again.
        fetchGpsData(empId, date);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void fetchGpsData(String empId, String strDate) {
        // The in-layout progress bar is shown here and hidden first thing in both callbacks,
        // whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);

        // This call's interface method returns a parsed GpsTrackingResponse, so no manual JSON
        // handling follows, unlike the raw ResponseBody path on the other screens.
        APIInterface api = APIClient.getClient().create(APIInterface.class);

        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("empid", empId);
        requestBody.addProperty("date", strDate);

        Log.d("REQUEST_BODY", requestBody.toString());
        Log.d("EMP_ID", empId);
        Log.d("DATE", strDate);

        Call<GpsTrackingResponse> call = api.getGpsTrackingList(requestBody);
        // enqueue runs the request off the main thread and delivers both callbacks on the main
        // thread, so views can be touched directly inside them.
        call.enqueue(new Callback<GpsTrackingResponse>() {
            @Override
            public void onResponse(Call<GpsTrackingResponse> call, Response<GpsTrackingResponse> response) {
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {
                    Log.d("API_RESPONSE", new Gson().toJson(response.body()));

                    // The status must equal "success" exactly and is case-sensitive here; any
                    // other status only shows the failure toast.
                    if (response.isSuccessful() && response.body() != null && "success".equals(response.body().getStatus())) {
                        List<GpsTrackingResponse.Data.LogItem> logs = response.body().getData().getLogs();
                        GpsTrackingResponse.Data data = response.body().getData();
                        // A new adapter is created per response and replaces any previous one; it
                        // is also the list the map button reads.
                        adapter = new GpsTrackingAdapter(LiveTrackingLogsActivity.this, logs);
                        recyclerView.setAdapter(adapter);
                        // The header views belong to the activity layout, not a row, and show the
                        // name and date the server returned rather than the values sent.
                        TextView txtEmpName = findViewById(R.id.txtEmpName);
                        TextView txtDate = findViewById(R.id.txtDate);

                        txtEmpName.setText(data.getEmp_name());
                        txtDate.setText(data.getDate());
                    } else {
                        Toast.makeText(LiveTrackingLogsActivity.this, "Failed to load data", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(LiveTrackingLogsActivity.this, "Failed to load data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GpsTrackingResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(LiveTrackingLogsActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }








    // Adapter
    public class GpsTrackingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type codes returned by getItemViewType and checked in onCreateViewHolder; anything
         * that is not recorded is drawn as missing.
         */
        private static final int TYPE_RECORDED = 1;
        private static final int TYPE_MISSING = 2;

        private final Context context;
        /**
         * Kept as the list given to the constructor and read directly by the activity's map
         * button.
         */
        private final List<GpsTrackingResponse.Data.LogItem> logs;

        public GpsTrackingAdapter(Context context, List<GpsTrackingResponse.Data.LogItem> logs) {
            this.context = context;
            this.logs = logs;
        }

        @Override
        public int getItemViewType(int position) {
            GpsTrackingResponse.Data.LogItem item = logs.get(position);
            // A null type becomes an empty string so it falls through to missing; for example
            // "Recorded" maps to TYPE_RECORDED, while "gap" or null map to TYPE_MISSING.
            String type = item.getType() != null ? item.getType().toLowerCase() : "";
            return type.equals("recorded") ? TYPE_RECORDED : TYPE_MISSING;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (viewType == TYPE_RECORDED) {
                View view = inflater.inflate(R.layout.item_recorded_log, parent, false);
                return new RecordedViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.item_missing_log, parent, false);
                return new MissingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GpsTrackingResponse.Data.LogItem item = logs.get(position);
            // Used by both row kinds to hide the connector below the final entry; INVISIBLE rather
            // than GONE keeps the line's space reserved so the last row lines up with the rest.
            boolean isLast = (position == logs.size() - 1);

            if (holder instanceof RecordedViewHolder) {
                RecordedViewHolder vh = (RecordedViewHolder) holder;

                // Default shown when the datetime is null or has no space-separated time part.
                String time = "-";

                // Drop the date part, keep the time and the AM/PM marker if present
                if (item.getDatetime() != null) {
                    // Split on single spaces: "<date> 09:30 AM" gives three parts and shows "09:30
                    // AM", "<date> 09:30" gives two and shows "09:30", and a value without spaces
                    // keeps "-".
                    String[] parts = item.getDatetime().split(" ");
                    if (parts.length >= 3) {
                        time = parts[1] + " " + parts[2];
                    } else if (parts.length == 2) {
                        time = parts[1];
                    }
                }
                vh.txtTime.setText(time);
                vh.txtStatus.setText("Recorded");

                // A null address gets a fixed placeholder, while an empty string is shown as is.
                vh.txtAddress.setText(item.getAddress() != null ? item.getAddress() : "No address available");

                vh.dottedLine.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);

            } else if (holder instanceof MissingViewHolder) {
                MissingViewHolder vh = (MissingViewHolder) holder;

                // The server's note is preferred; the generic warning is used only when the note
                // is null.
                vh.txtWarning.setText(item.getNote() != null ? item.getNote() : "Data missing for this period");

                vh.dottedLine.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // Treats a null list as zero rows so the RecyclerView shows nothing instead of calling
            // size on null.
            return logs != null ? logs.size() : 0;
        }

        /**
         * Row holder for recorded points; binding fills only the time, status, address and dotted
         * line views.
         */
        static class RecordedViewHolder extends RecyclerView.ViewHolder {
            TextView txtDate, txtEmpName,txtTime, txtStatus, txtAddress;
            VerticalDottedLine dottedLine;

            RecordedViewHolder(View itemView) {
                super(itemView);
                txtDate = itemView.findViewById(R.id.txtDate);
                txtEmpName = itemView.findViewById(R.id.txtEmpName);
                txtTime = itemView.findViewById(R.id.txtTime);
                txtStatus = itemView.findViewById(R.id.txtStatus);
                txtAddress = itemView.findViewById(R.id.txtAddress);
                dottedLine = itemView.findViewById(R.id.dottedLine);
            }
        }

        /**
         * Row holder for gaps, holding just the warning text and the connector line.
         */
        static class MissingViewHolder extends RecyclerView.ViewHolder {
            TextView txtWarning;
            VerticalDottedLine dottedLine;

            MissingViewHolder(View itemView) {
                super(itemView);
                txtWarning = itemView.findViewById(R.id.txtWarning);
                dottedLine = itemView.findViewById(R.id.dottedLine);
            }
        }
    }
}
