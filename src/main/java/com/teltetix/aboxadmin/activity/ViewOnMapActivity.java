/*
 * Shows a list of GPS log entries, passed to the screen as a JSON intent extra, on a Google map in
 * three ways. When the map becomes ready, every point that parses gets a red pin, a
 * time-and-address label rendered to a bitmap, and a place on a blue polyline, and the camera then
 * fits them. The route button redraws the map with green start and red end markers and plays a
 * marker along the points while the camera follows it. The live-tracking button clears the map and
 * shows only the last entry with a pulsing circle. The handlers share `logs`, `mMap`, which stays
 * null until `onMapReady`, and `pulseAnimator`, which is cancelled when a new pulse starts and in
 * `onDestroy`.
 */
package com.teltetix.aboxadmin.activity;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.teltetix.aboxadmin.R;
import com.teltetix.aboxadmin.model.GpsTrackingResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ViewOnMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Set only in onMapReady; both click handlers check it for null, so clicks made before the map
     * is ready do nothing.
     */
    GoogleMap mMap;
    Button btnViewRoute;
    Button btnLiveTracking;
    TextView txtLastUpdatedTime;
    TextView txtLastLocation;
    /**
     * Written for each point in onMapReady; the route handler declares a local of the same name,
     * which shadows this field there.
     */
    String timeOnly;
    // The live-tracking pulse, which repeats until cancelled.
    ValueAnimator pulseAnimator;

    /**
     * Stays null when the "gps_logs" extra is absent, which turns off every map action; index 0 is
     * treated as the route start and the last entry as the latest position.
     */
    List<GpsTrackingResponse.Data.LogItem> logs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_on_map);

        // Initialize MapView
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // If the fragment is missing, onMapReady never runs, mMap stays null and both buttons stay
        // inert.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        setTitle("Live Tracking Map");

        // Enable Back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnViewRoute = findViewById(R.id.btnViewRoute);
        btnLiveTracking = findViewById(R.id.btnLiveTracking);
        txtLastUpdatedTime = findViewById(R.id.txtLastUpdatedTime);
        txtLastLocation = findViewById(R.id.txtLastLocation);

        String gpsLogsJson = getIntent().getStringExtra("gps_logs");
        if (gpsLogsJson != null) {
            // The TypeToken carries the full generic list type, so Gson builds LogItem objects for
            // the elements instead of generic maps.
            logs = new Gson().fromJson(
                    gpsLogsJson,
                    new TypeToken<List<GpsTrackingResponse.Data.LogItem>>(){}.getType()
            );
        }

        btnViewRoute.setOnClickListener(v -> {
            if (logs != null && !logs.isEmpty() && mMap != null) {
                // Build list of LatLng
                List<LatLng> routePoints = new ArrayList<>();
                for (GpsTrackingResponse.Data.LogItem item : logs) {
                    // Entries missing either coordinate, or whose text Double.parseDouble rejects,
                    // are dropped, so routePoints can be shorter than logs.
                    if (item.getLatitude() != null && item.getLongitude() != null) {
                        try {
                            routePoints.add(new LatLng(
                                    Double.parseDouble(item.getLatitude()),
                                    Double.parseDouble(item.getLongitude())
                            ));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A route needs at least two points; with fewer, the click leaves the map as it
                // was.
                if (routePoints.size() >= 2) {
                    // Removes everything drawn so far, including the per-point markers from
                    // onMapReady and any live-tracking marker and circle.
                    mMap.clear();

                    // Draw polyline for the route
                    PolylineOptions polylineOptions = new PolylineOptions()
                            .addAll(routePoints)
                            .width(6)
                            .color(Color.BLUE);
                    mMap.addPolyline(polylineOptions);

                    // -------------------------------
                    // Start point (first).
                    // -------------------------------
                    GpsTrackingResponse.Data.LogItem firstLog = logs.get(0);
                    LatLng startLatLng = routePoints.get(0);

                    // Inflate tooltip layout
                    View tooltipView1 = LayoutInflater.from(this).inflate(R.layout.layout_marker_tooltip, null);
                    TextView txtTime = tooltipView1.findViewById(R.id.txtTime);
                    TextView txtAddress = tooltipView1.findViewById(R.id.txtAddress);

                    String timeOnly = formatTimeOnly(firstLog.getDatetime());

                    txtTime.setText(timeOnly);
                    txtAddress.setText(firstLog.getAddress() != null && !firstLog.getAddress().isEmpty() ? firstLog.getAddress() : "No address");

                    // Convert view to bitmap
                    Bitmap tooltipBitmap = createBitmapFromView(tooltipView1);
                    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(tooltipBitmap);

                    // First marker
                    mMap.addMarker(new MarkerOptions()
                            .position(startLatLng)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                            .title("Start Point"));

                    // The label bitmap is anchored at its left edge, vertically centred (0, 0.5),
                    // so it extends to the right of the pin; flat makes it lie on the map surface
                    // and turn with it.
                    mMap.addMarker(new MarkerOptions()
                            .position(startLatLng)
                            .icon(markerIcon)
                            .anchor(0.0f, 0.5f)
                            .flat(true));

                    // -------------------------------
                    // End point (last).
                    // -------------------------------
                    GpsTrackingResponse.Data.LogItem lastLog = logs.get(logs.size() - 1);
                    LatLng endLatLng = routePoints.get(routePoints.size() - 1);

                    // Inflate tooltip layout
                    View tooltipView2 = LayoutInflater.from(this).inflate(R.layout.layout_marker_tooltip, null);
                    TextView txtTime2 = tooltipView2.findViewById(R.id.txtTime);
                    TextView txtAddress2 = tooltipView2.findViewById(R.id.txtAddress);

                    String timeOnly2 = formatTimeOnly(lastLog.getDatetime());

                    txtTime2.setText(timeOnly2);
                    txtAddress2.setText(lastLog.getAddress() != null && !lastLog.getAddress().isEmpty() ? lastLog.getAddress() : "No address");

                    // Convert view to bitmap
                    Bitmap tooltipBitmap2 = createBitmapFromView(tooltipView2);
                    BitmapDescriptor markerIcon2 = BitmapDescriptorFactory.fromBitmap(tooltipBitmap2);

                    mMap.addMarker(new MarkerOptions()
                            .position(endLatLng)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                            .title("End Point"));

                    mMap.addMarker(new MarkerOptions()
                            .position(endLatLng)
                            .icon(markerIcon2)
                            .anchor(0.0f, 0.5f)
                            .flat(true));

                    // Zoom to fit route
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (LatLng point : routePoints) {
                        builder.include(point);
                    }
                    // The 100 px padding keeps the end markers and their labels away from the
                    // screen edges.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));

                    // Animate a small marker along the route
                    animateMovingMarkerRealistic(routePoints, logs);
                }
            }
        });

        // An anonymous class is used here, so the activity is reached as ViewOnMapActivity.this
        // rather than this.
        btnLiveTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (logs != null && !logs.isEmpty() && mMap != null) {
                    // -------------------------------
                    // Last point (last).
                    // -------------------------------
                    GpsTrackingResponse.Data.LogItem lastLog = logs.get(logs.size() - 1);
                    if (lastLog.getLatitude() != null && lastLog.getLongitude() != null) {
                        // Unparseable coordinates are skipped as in the route path: nothing is shown.
                        LatLng lastLatLng;
                        try {
                            lastLatLng = new LatLng(
                                    Double.parseDouble(lastLog.getLatitude()),
                                    Double.parseDouble(lastLog.getLongitude())
                            );
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // Returning leaves the map and the status labels unchanged.
                            return;
                        }

                        // Inflate tooltip layout
                        View tooltipView2 = LayoutInflater.from(ViewOnMapActivity.this).inflate(R.layout.layout_marker_tooltip, null);
                        TextView txtTime2 = tooltipView2.findViewById(R.id.txtTime);
                        TextView txtAddress2 = tooltipView2.findViewById(R.id.txtAddress);

                        // e.g., "07-10-2025 06:07 PM"; none gives "N/A", as formatTimeOnly does.
                        String datetime = lastLog.getDatetime() != null ? lastLog.getDatetime() : "N/A";
                        String[] parts = datetime.split(" ");     // Split by space

                        // A blank string is not turned into "N/A" here: "" splits into one empty
                        // token, so the label shows an empty time.
                        String timeOnly2 = datetime; // fallback
                        if (parts.length >= 3) {
                            // For "07-10-2025 06:07 PM" the tokens are "07-10-2025", "06:07" and
                            // "PM", giving "06:07 PM"; any tokens after the third are ignored.
                            timeOnly2 = parts[1] + " " + parts[2]; // "06:07 PM"
                        }

                        txtTime2.setText(timeOnly2);
                        txtAddress2.setText(lastLog.getAddress() != null && !lastLog.getAddress().isEmpty() ? lastLog.getAddress() : "No address");

                        // Convert view to bitmap
                        Bitmap tooltipBitmap2 = createBitmapFromView(tooltipView2);
                        BitmapDescriptor markerIcon2 = BitmapDescriptorFactory.fromBitmap(tooltipBitmap2);

                        txtLastUpdatedTime.setText("Last updated: "+timeOnly2);
                        txtLastLocation.setText("Stopped at: "+lastLog.getAddress());

                        // Clearing before drawing leaves only this last position, without the
                        // route or per-point markers.
                        mMap.clear();
                        mMap.addMarker(new MarkerOptions()
                                .position(lastLatLng)
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

                        mMap.addMarker(new MarkerOptions()
                                .position(lastLatLng)
                                .icon(markerIcon2)
                                .anchor(0.0f, 0.5f)
                                .flat(true));

                        // -------------------------------
                        // Pulsating circle effect
                        // -------------------------------
                        addPulsatingEffect(lastLatLng);

                        // Animate camera
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, 16f));
                    }
                }
            }
        });
    }

    /**
     * Extracts the clock part of a "date time AM/PM" string: null or blank gives "N/A", three or
     * more space-separated tokens give tokens 1 and 2 (e.g. "04:10 PM"), and fewer tokens return
     * the input unchanged, so "10:30" stays "10:30".
     */
    private String formatTimeOnly(String datetime) {
        if (datetime == null || datetime.trim().isEmpty()) {
            return "N/A";
        }

        String[] parts = datetime.split(" ");
        if (parts.length >= 3) {
            return parts[1] + " " + parts[2]; // "04:10 PM"
        }
        return datetime; // fallback if format is unexpected
    }

    /**
     * Requires at least two route points and a non-empty logs list, which the route handler
     * guarantees; it adds a marker at the first point, derives a playback length from the first
     * and last log times, and moves the marker along the points frame by frame.
     */
    private void animateMovingMarkerRealistic(List<LatLng> routePoints, List<GpsTrackingResponse.Data.LogItem> logs) {
        BitmapDescriptor movingIcon = BitmapDescriptorFactory.fromResource(R.drawable.route_marker);
        Marker movingMarker = mMap.addMarker(new MarkerOptions()
                .position(routePoints.get(0))
                .icon(movingIcon)
                .flat(true)
                .anchor(0.5f, 0.5f));

        // Convert timestamps from logs
        List<Long> times = new ArrayList<>();
        // The AM/PM text is matched against the device locale's symbols, and a failed parse falls
        // into the catch below.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
        for (GpsTrackingResponse.Data.LogItem item : logs) {
            try {
                String datetime = item.getDatetime(); // "dd-MM-yyyy hh:mm a"
                if (datetime != null && !datetime.trim().isEmpty()) {
                    Date d = sdf.parse(datetime);
                    // Blank or unparseable times add 0 instead of being skipped, so times keeps
                    // exactly one entry per log.
                    times.add(d != null ? d.getTime() : 0L);
                } else {
                    times.add(0L);
                }
            } catch (Exception e) {
                e.printStackTrace();
                times.add(0L);
            }
        }

        // Calculate total travel time
        long totalTime = times.get(times.size() - 1) - times.get(0);
        if (totalTime <= 0) totalTime = 60000; // fallback to 1 min if invalid

        // Animate faster (divide to speed up)
        long playbackDuration = Math.min(totalTime / 60, 30000); // max 30s playback

        // The animated value runs from 0 to the last point index; its integer part picks the
        // segment and its fraction the position within it, so with the linear interpolator every
        // segment gets equal time whatever its length or timestamps.
        ValueAnimator animator = ValueAnimator.ofFloat(0, routePoints.size() - 1);
        animator.setDuration(playbackDuration);
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(animation -> {
            float index = (float) animation.getAnimatedValue();
            int nextIndex = (int) index;

            // Skips the frame whose value equals the last index exactly, where nextIndex + 1 would
            // run past the list, so the marker stays where the previous frame put it.
            if (nextIndex < routePoints.size() - 1) {
                LatLng start = routePoints.get(nextIndex);
                LatLng end = routePoints.get(nextIndex + 1);
                float fraction = index - nextIndex;

                // Interpolates linearly in degrees: from (10, 20) to (12, 24) at fraction 0.25
                // gives (10.5, 21).
                LatLng newPos = new LatLng(
                        start.latitude + (end.latitude - start.latitude) * fraction,
                        start.longitude + (end.longitude - start.longitude) * fraction
                );

                movingMarker.setPosition(newPos);

                // Rotate arrow to face moving direction
                float bearing = getBearing(start, end);
                movingMarker.setRotation(bearing);

                // Smooth camera follow
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(newPos)
                        .zoom(17f)
                        .bearing(bearing)
                        .tilt(45f)
                        .build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });

        animator.start();
    }

    // Calculate the bearing between two LatLng points
    private float getBearing(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lng1 = Math.toRadians(start.longitude);
        double lat2 = Math.toRadians(end.latitude);
        double lng2 = Math.toRadians(end.longitude);

        double dLng = lng2 - lng1;
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    private void addPulsatingEffect(LatLng latLng) {
        // The fill colour set here is replaced on every animation frame below, so only the stroke
        // keeps these options.
        Circle circle = mMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(0) // start small
                .strokeColor(Color.parseColor("#1A73E8")) // Google blue
                .fillColor(Color.parseColor("#331A73E8"))
                .strokeWidth(2));

        // Circle radius is in meters, so the pulse grows from 0 to 100 m every 1.5 s and restarts
        // until the animator is stopped: by the next pulse or when the screen is destroyed.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
        pulseAnimator = animator;
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        animator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            circle.setRadius(animatedValue);
            // Alpha falls linearly with the radius: 255 at 0 m, 127 at 50 m, 0 at 100 m; it is
            // then halved for the fill, which uses the same blue as the stroke given as RGB
            // components.
            int alpha = (int)(255 - (animatedValue / 100) * 255);
            circle.setFillColor(Color.argb(alpha / 2, 26, 115, 232)); // fade out
        });

        animator.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate, so it behaves like the system back
        // action.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map reference is stored first because the buttons and the drawing code below all
        // read it.
        mMap = googleMap;

        // A missing or empty log list leaves an empty map with no camera move.
        if (logs != null && !logs.isEmpty()) {
            // Build polyline and bounds from the logged points
            PolylineOptions polylineOptions = new PolylineOptions();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int points = 0;

            for (GpsTrackingResponse.Data.LogItem item : logs) {
                if (item.getLatitude() != null && item.getLongitude() != null) {
                    // A log with unparseable coordinates is skipped, as in the route path.
                    LatLng latLng;
                    try {
                        latLng = new LatLng(
                                Double.parseDouble(item.getLatitude()),
                                Double.parseDouble(item.getLongitude())
                        );
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        continue;
                    }

                    // Add marker at every point
                    mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

                    View tooltipView = LayoutInflater.from(this).inflate(R.layout.layout_marker_tooltip, null);
                    TextView txtTime = tooltipView.findViewById(R.id.txtTime);
                    TextView txtAddress = tooltipView.findViewById(R.id.txtAddress);

                    // e.g., "07-10-2025 06:07 PM"; none gives "N/A", as formatTimeOnly does.
                    String datetime = item.getDatetime() != null ? item.getDatetime() : "N/A";
                    String[] parts = datetime.split(" ");     // Split by space

                    // Writes the field, which after the loop holds the time of the last parsed
                    // point.
                    timeOnly = datetime; // fallback
                    if (parts.length >= 3) {
                        timeOnly = parts[1] + " " + parts[2]; // "06:07 PM"
                    }

                    txtTime.setText(timeOnly);
                    txtAddress.setText(item.getAddress() != null && !item.getAddress().isEmpty() ? item.getAddress() : "No address");

                    // Both status labels are overwritten on each pass, so they end up describing
                    // the last point that parsed.
                    txtLastUpdatedTime.setText("Last updated: "+timeOnly);
                    txtLastLocation.setText("Stopped at: "+item.getAddress());

                    // Convert view to bitmap
                    Bitmap tooltipBitmap = createBitmapFromView(tooltipView);
                    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(tooltipBitmap);

                    mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(markerIcon)
                            .anchor(0.0f, 0.5f)
                            .flat(true));

                    // add point to polyline
                    polylineOptions.add(latLng);
                    points++;

                    // include in bounds
                    builder.include(latLng);
                }
            }

            // Add polyline
            polylineOptions.width(6).color(Color.BLUE);
            // With zero or one parsed point the polyline has no segment to draw.
            mMap.addPolyline(polylineOptions);

            // Move camera to fit all points; with none there are no bounds to fit.
            if (points > 0) {
                LatLngBounds bounds = builder.build();
                int padding = 100; // px
                // moveCamera jumps straight to the bounds, unlike the animated moves made by the
                // buttons.
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
            }
        }
    }

    private Bitmap createBitmapFromView(View view) {
        // UNSPECIFIED lets the detached view take its natural wrap size, and layout gives it those
        // bounds; without these steps it measures 0 by 0, and Bitmap.createBitmap throws for a
        // zero width or height.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing onto a canvas backed by the bitmap copies the view's rendered pixels into it for
        // use as a marker icon.
        view.draw(canvas);
        return bitmap;
    }
}
