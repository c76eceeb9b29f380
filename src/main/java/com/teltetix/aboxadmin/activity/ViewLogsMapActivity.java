/*
 * Shows one employee's punches for a day on a map and in a list. onCreate reads the name, date and
 * log list from the intent, binds the list at once and asks the map fragment for its map.
 * onMapReady then adds a green marker per in point and a red one per out point, and moves the
 * camera. The list and the map both read the logs field. toLatLng turns the string coordinates
 * into points for the markers and also for the list's place text.
 */
package com.teltetix.aboxadmin.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.GpsModel;
import com.teltetix.aboxadmin.model.LogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One employee's in/out punches of a day (DailyRepAdapter's "logs" extra, the first shift's
 * logs, absent when there are none): a marker per point that has coordinates, the camera fitted
 * to them, and the list of punches below the map.
 */
public class ViewLogsMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    TextView tvEmpName, tvDate;
    RecyclerView recyclerLogs;
    /**
     * Set once in onCreate and never null afterwards; the adapter and onMapReady both read it.
     */
    List<LogModel> logs;
    /**
     * Set only in onMapReady, so addPoint, which adds markers to it, may run only after that.
     */
    GoogleMap mMap;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_logs_map);
        setTitle("Location Logs");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvEmpName = findViewById(R.id.tvEmpName);
        tvDate = findViewById(R.id.tvDate);
        recyclerLogs = findViewById(R.id.recyclerLogs);
        tvEmpName.setText(getIntent().getStringExtra("empName"));
        tvDate.setText(getIntent().getStringExtra("date"));
        // The cast is unchecked, so the extra must be a serializable List of LogModel.
        logs = (List<LogModel>) getIntent().getSerializableExtra("logs");
        // With no extra the list shows no rows, and the map gets no markers and keeps its default
        // camera.
        if (logs == null) {
            logs = new ArrayList<>();
        }
        recyclerLogs.setLayoutManager(new LinearLayoutManager(this));
        recyclerLogs.setAdapter(new LogsAdapter());

        // Without this fragment in the layout no map is requested and onMapReady never runs, but
        // the list still shows.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapFragment);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The builder collects every added point. The points list counts them, because
        // LatLngBounds.Builder.build throws when nothing was included.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<LatLng> points = new ArrayList<>();
        for (LogModel log : logs) {
            // Each log adds zero, one or two markers; a log with no usable out coordinates adds
            // only its in marker.
            addPoint(toLatLng(log.getIn_gps()), "In " + log.getIn_time(), BitmapDescriptorFactory.HUE_GREEN, builder, points);
            addPoint(toLatLng(log.getOut_gps()), "Out " + log.getOut_time(), BitmapDescriptorFactory.HUE_RED, builder, points);
        }
        // A single point would give bounds of zero size, so the camera is centred on it at zoom
        // 15. Two or more points are fitted with 100 px padding. With none, the camera is not
        // moved.
        if (points.size() == 1) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15));
        } else if (points.size() > 1) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }
    }

    /**
     * Skips a missing point. Otherwise it adds the marker and records the point in both the bounds
     * and the count.
     */
    private void addPoint(LatLng point, String title, float hue, LatLngBounds.Builder builder, List<LatLng> points) {
        if (point == null) {
            return;
        }
        mMap.addMarker(new MarkerOptions().position(point).title(title)
                .icon(BitmapDescriptorFactory.defaultMarker(hue)));
        builder.include(point);
        points.add(point);
    }

    /**
     * Null when the point is missing or its coordinates are not numbers.
     */
    private static LatLng toLatLng(GpsModel gps) {
        // A missing latitude or longitude rejects the whole point.
        if (gps == null || gps.getLatitude() == null || gps.getLongitude() == null) {
            return null;
        }
        try {
            // A value that is not a number, such as "abc", gives null, so that point gets no
            // marker and its list row shows "-".
            return new LatLng(Double.parseDouble(gps.getLatitude().trim()), Double.parseDouble(gps.getLongitude().trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The address when the server gave one, else the coordinates, else "-".
     */
    private static String place(String address, GpsModel gps) {
        // An empty address is treated like a missing one.
        if (address != null && !address.isEmpty()) {
            return address;
        }
        LatLng point = toLatLng(gps);
        // For example, latitude "12.5" and longitude "77.6" give "12.5, 77.6".
        return point != null ? point.latitude + ", " + point.longitude : "-";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner class, so that it reads the activity's logs field directly.
     */
    class LogsAdapter extends RecyclerView.Adapter<LogsAdapter.LogViewHolder> {

        @NonNull
        @Override
        public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
            // Rows index logs directly; the list is not changed after onCreate, so the count and
            // the items stay in step.
            LogModel log = logs.get(position);
            holder.tvInTime.setText(log.getIn_time());
            holder.tvOutTime.setText(log.getOut_time());
            holder.tvInGps.setText(place(log.getIn_address(), log.getIn_gps()));
            holder.tvOutGps.setText(place(log.getOut_address(), log.getOut_gps()));
        }

        @Override
        public int getItemCount() {
            return logs.size();
        }

        class LogViewHolder extends RecyclerView.ViewHolder {
            TextView tvInTime, tvOutTime, tvInGps, tvOutGps;

            LogViewHolder(@NonNull View itemView) {
                super(itemView);
                tvInTime = itemView.findViewById(R.id.tvInTime);
                tvOutTime = itemView.findViewById(R.id.tvOutTime);
                tvInGps = itemView.findViewById(R.id.tvInGps);
                tvOutGps = itemView.findViewById(R.id.tvOutGps);
            }
        }
    }
}
