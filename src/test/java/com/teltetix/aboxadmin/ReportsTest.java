/*
 * Robolectric tests that log in, walk the admin app's report screens and check what they show
 * against a fake backend. They cover the daily summary counts, the rows each hub or summary card
 * opens, search, date changes, PDF export, GPS maps, tracking timelines, monthly logs and product
 * logs. Each test edits backend.data or swaps an endpoint's reply with backend.on before opening
 * screens, because the screens load their data asynchronously. The private helpers at the bottom
 * chain the screens: reports reaches the hub, summary, open and card reach daily reports, pick
 * sets dates through the date dialog, and reload and map wait for asynchronous results. Months
 * given to pick are 0-based, so 10 means November.
 */
package com.teltetix.aboxadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.teltetix.aboxadmin.activity.DailyLogReport;
import com.teltetix.aboxadmin.activity.DailyReport;
import com.teltetix.aboxadmin.activity.DailyReportActivity;
import com.teltetix.aboxadmin.activity.Dashboard;
import com.teltetix.aboxadmin.activity.LiveTrackingLogsActivity;
import com.teltetix.aboxadmin.activity.ReportActivity;
import com.teltetix.aboxadmin.activity.ViewLogsMapActivity;
import com.teltetix.aboxadmin.activity.ViewMonthlyLogActivity;
import com.teltetix.aboxadmin.activity.ViewOnMapActivity;
import com.teltetix.aboxadmin.adapter.DailyReportChildAdapter;
import com.teltetix.aboxadmin.model.Dailytimereportmodel;

import backend.Backend;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * loginAsAdmin, next, waitFor, text, shown(View), rebound, submitLogin and backend are not
 * declared here, so they come from AppHost.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppHost {

    @Test
    public void reportsHubShowsTheCardsTheLoginFlagsAndSettingsAllow() {
        ReportActivity hub = reports(loginAsAdmin());
        // The wait covers the hub's asynchronous setup; once the mispunch card is visible under
        // admin login and default settings, the GPS and tracker cards must be visible too.
        waitFor(() -> hub.findViewById(R.id.card_mispunch).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.card_GpsAttendance).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.card_empTracker).getVisibility());
    }

    @Test
    public void dailySummaryCountsAndThePresentCardListsThatDaysPunches() {
        DailyReportActivity summary = summary();
        // Collects distinct employee ids with a punch dated today, compared as ISO strings from
        // LocalDate.toString; the set makes an employee with several punches count once.
        Set<String> punchedToday = new HashSet<>();
        for (JsonElement p : backend.data.getAsJsonArray("punches")) {
            if (p.getAsJsonObject().get("date").getAsString().equals(LocalDate.now().toString())) {
                punchedToday.add(p.getAsJsonObject().get("empid").getAsString());
            }
        }
        // Active means status "1"; with three active employees and two distinct punchers, present
        // must read 2 and absent 1.
        int active = 0;
        for (JsonElement e : backend.data.getAsJsonArray("employees")) {
            active += e.getAsJsonObject().get("status").getAsString().equals("1") ? 1 : 0;
        }
        String total = String.valueOf(active);
        // Waiting on the total first lets the asynchronous load finish before present and absent
        // are read.
        waitFor(() -> text(summary, R.id.txt_totalemp).equals(total));
        assertEquals(String.valueOf(punchedToday.size()), text(summary, R.id.txt_present));
        assertEquals(String.valueOf(active - punchedToday.size()), text(summary, R.id.txt_absent));

        // Opens the present list for 10 November 2026 (month index 10): Ravi and Meena punched and
        // Arjun did not, and Ravi's row shows his shift, his first in-out pair and his late mark.
        DailyReport report = open(summary, R.id.card_present, 2026, 10, 10);
        String rows = shown(report);
        assertTrue(rows, rows.contains("Ravi Kumar") && rows.contains("Meena Das") && !rows.contains("Arjun Rao"));
        assertTrue(rows, rows.contains("General (09:00 - 18:00)") && rows.contains("09:20 - 13:01") && rows.contains("L 00:10"));

        // reload waits for a new adapter, so the rows are read only after the 11 November data is
        // bound.
        reload(report, () -> pick(report, R.id.txt_datepicker, 2026, 10, 11));
        rows = shown(report);
        assertTrue(rows, rows.contains("Ravi Kumar") && rows.contains("Arjun Rao") && !rows.contains("Meena Das"));

        // Search sits in the toolbar's action view; the lowercase query still matches "Arjun Rao",
        // so the filter ignores case, and setQuery without submitting shows it filters as the text
        // changes.
        Toolbar bar = report.findViewById(androidx.appcompat.R.id.action_bar);
        bar.getMenu().findItem(R.id.action_search).expandActionView();
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("arjun", false);
        rows = shown(report);
        assertTrue(rows, rows.contains("Arjun Rao") && !rows.contains("Ravi Kumar"));

        reload(report, () -> pick(report, R.id.txt_datepicker, 2026, 10, 12));
        // No punches are recorded for 12 November, so the empty-record view appears.
        assertEquals(View.VISIBLE, report.findViewById(R.id.txt_record).getVisibility());
    }

    @Test
    public void pdfButtonWritesTheRowsAndAsksTheHostToViewIt() throws Exception {
        DailyReport report = open(summary(), R.id.card_present, 2026, 10, 10);
        // Without storage permission the first click only requests WRITE_EXTERNAL_STORAGE.
        report.findViewById(R.id.txt_rpdf).performClick();
        assertTrue(List.of(shadowOf(report).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        report.findViewById(R.id.txt_rpdf).performClick();
        // After the grant, the second click must fire a VIEW intent through the app's provider
        // authority with read access granted on the URI.
        Intent view = started(report, Intent.ACTION_VIEW);
        assertEquals("com.teltetix.aboxadmin.provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The iadmin folder must hold exactly one file whose name matches the URI's last segment,
        // tying the shared URI to the written file.
        File[] written = new File(Environment.getExternalStorageDirectory(), "iadmin").listFiles();
        assertEquals(1, written.length);
        assertEquals(written[0].getName(), view.getData().getLastPathSegment());
        // Page 1 text must carry the title, the date as dd-MM-yyyy (10-11-2026 for month index 10)
        // and both present employees' names and times.
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(written[0].getPath()), 1);
        assertTrue(pdf, pdf.contains("Daily Report") && pdf.contains("10-11-2026") && pdf.contains("Ravi Kumar")
                && pdf.contains("Meena Das") && pdf.contains("13:01") && pdf.contains("18:10"));
    }

    @Test
    public void gpsRowOpensTheLogsMapWithAMarkerPerPunch() {
        DailyReport gps = card(R.id.card_GpsAttendance, 2026, 10, 10);
        // Meena, present that day, must not appear in the GPS list.
        assertFalse(shown(gps).contains("Meena Das"));
        row(gps, "Ravi Kumar").findViewById(R.id.btnViewLocation).performClick();
        ViewLogsMapActivity map = next(gps, ViewLogsMapActivity.class);
        // Waits for four markers, one per punch of Ravi's: the first is his 09:20 in-punch at its
        // coordinates and the fourth his 18:10 out-punch, and the log list under the map shows the
        // place names.
        List<Marker> markers = map(map, R.id.mapFragment, 4).getMarkers();
        assertEquals("In 09:20", markers.get(0).getTitle());
        assertEquals(new LatLng(18.5204, 73.8567), markers.get(0).getPosition());
        assertEquals("Out 18:10", markers.get(3).getTitle());
        assertTrue(shown(map.findViewById(R.id.recyclerLogs)).contains("Head Office, Canteen"));
    }

    @Test
    public void trackerRowShowsTheTimelineAndTheRouteOnTheMap() {
        DailyReport tracker = card(R.id.card_empTracker, 2026, 10, 10);
        row(tracker, "Ravi Kumar").findViewById(R.id.btnLiveTracking).performClick();
        LiveTrackingLogsActivity live = next(tracker, LiveTrackingLogsActivity.class);
        RecyclerView timeline = live.findViewById(R.id.recyclerView);
        waitFor(() -> timeline.getAdapter() != null);
        // The six timeline entries include a recorded point at 09:20 AM, a place name and an entry
        // for 45 minutes without a location; the header shows the employee.
        assertEquals(6, timeline.getAdapter().getItemCount());
        String shown = shown(timeline);
        assertTrue(shown, shown.contains("09:20 AM") && shown.contains("Recorded") && shown.contains("Market Yard")
                && shown.contains("No location for 45 min"));
        assertEquals("Ravi Kumar", text(live, R.id.txtEmpName));

        live.findViewById(R.id.btnViewonMap).performClick();
        ViewOnMapActivity onMap = next(live, ViewOnMapActivity.class);
        // Ten markers are waited for before the route is shown, and the single polyline holds five
        // points.
        GoogleMap map = map(onMap, R.id.map, 10);
        assertEquals(5, map.getPolylines().get(0).getPoints().size());
        // After View Route the map holds five markers, the first titled Start Point and the third
        // at 18.5290, 73.8680.
        onMap.findViewById(R.id.btnViewRoute).performClick();
        assertEquals("Start Point", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(18.5290, 73.8680), map.getMarkers().get(2).getPosition());
        assertEquals(5, map.getMarkers().size());
    }

    @Test
    public void reportRowOpensThatEmployeesMonthLog() {
        DailyReportActivity summary = summary();
        DailyReport report = open(summary, R.id.card_present, 2026, 10, 10);
        // Clicking a row opens that employee's monthly log: empid extra "2" for Meena, her name in
        // the header and a title with the picked month, November for index 10, spaced with double
        // blanks.
        row(report, "Meena Das").performClick();
        ViewMonthlyLogActivity log = next(report, ViewMonthlyLogActivity.class);
        assertEquals("2", log.getIntent().getStringExtra("empid"));
        assertEquals("Meena Das", text(log, R.id.txt_statusname));
        assertEquals("Monthly Log  November  2026", log.getTitle().toString());

        DailyReport absent = open(summary, R.id.card_absent, 2026, 10, 10);
        // On the absent list, moving to month index 11 puts December in the title, so the title
        // follows the report's current date and not the summary's.
        reload(absent, () -> pick(absent, R.id.txt_datepicker, 2026, 11, 1));
        row(absent, "Arjun Rao").performClick();
        assertEquals("Monthly Log  December  2026", next(absent, ViewMonthlyLogActivity.class).getTitle().toString());
    }

    @Test
    public void dailyReportSurvivesAFailedLoad() {
        // A failure reply must surface as a toast and leave the screen usable; search is expanded
        // with a query so the refreshes below run with a filter active.
        backend.on("get_dailyAttendanceEmpBeta.php", request -> Backend.failure("No records"));
        ReportActivity hub = reports(loginAsAdmin());
        hub.findViewById(R.id.card_empTracker).performClick();
        DailyReport report = next(hub, DailyReport.class);
        waitFor(() -> "No records".equals(ShadowToast.getTextOfLatestToast()));
        Toolbar bar = report.findViewById(androidx.appcompat.R.id.action_bar);
        bar.getMenu().findItem(R.id.action_search).expandActionView();
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("arjun", false);

        // Three failures on refresh: a failure reply shows its message, a handler that throws
        // shows a toast containing 500, and a reply whose data is a string shows a toast
        // containing "garbled".
        failedRefresh(report, "No records");
        backend.on("get_dailyAttendanceEmpBeta.php", request -> { throw new Exception("down"); });
        failedRefresh(report, "500");
        // Built with a null payload and then given a plain string as data, so the reply parses but
        // has the wrong shape.
        JsonObject garbled = Backend.success("ok", null);
        garbled.addProperty("data", "garbled");
        backend.on("get_dailyAttendanceEmpBeta.php", request -> garbled);
        failedRefresh(report, "garbled");
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnData() {
        // Ravi has one filled shift and one empty shift; Meena has user_status 0 and no shifts, so
        // a reused row must not keep Ravi's views.
        backend.on("get_dailyAttendanceEmpBeta.php", request -> Backend.success("ok", json("{'attendance': ["
                + "{'empname': 'Ravi Kumar', 'user_status': '1', 'shifts': ["
                + "{'latemark': 'L 00:10', 'ex_loss': '-00:20', 'logs': [{'in_time': '09:20', 'out_time': '13:01'}]},"
                + "{'latemark': '0', 'ex_loss': '0', 'logs': []}]},"
                + "{'empname': 'Meena Das', 'user_status': '0', 'shifts': []}]}")));
        backend.on("getDailyReport.php", request -> Backend.success("ok", json("{'data': ["
                + "{'name': 'Ravi Kumar', 'dailylog': [{'product': 'Cement bags', 'quantity': '40'}]},"
                + "{'name': 'Meena Das', 'dailylog': []}]}")));
        ReportActivity hub = reports(loginAsAdmin());
        hub.findViewById(R.id.card_GpsAttendance).performClick();
        DailyReport gps = next(hub, DailyReport.class);
        RecyclerView list = gps.findViewById(R.id.rcv_dailyreport);
        waitFor(() -> list.getAdapter() != null);
        // rebound gets positions 0 and 1 of the list; the checks match Meena's row: her location
        // button is hidden and her shift list is empty despite Ravi's data.
        View card = rebound(list, 0, 1);
        assertEquals(View.GONE, card.findViewById(R.id.btnViewLocation).getVisibility());
        assertEquals(0, ((RecyclerView) card.findViewById(R.id.rcv_dailyshifts)).getAdapter().getItemCount());
        // The same is done to Ravi's shifts: the second shift's '0' late mark and '0' loss must
        // show as empty text, and it has no logs.
        View shift = rebound(row(gps, "Ravi Kumar").findViewById(R.id.rcv_dailyshifts), 0, 1);
        assertEquals("", text(shift, R.id.txt_latemarks) + text(shift, R.id.txt_extrahrs));
        assertEquals(0, ((RecyclerView) shift.findViewById(R.id.rcv_dailylogs)).getAdapter().getItemCount());

        // The time-row adapter is checked alone on a list parsed by Gson; the second entry has
        // lunch out and in, so its lunch layout shows, and its extra fields stay blank although
        // the first entry had a 00:20 loss.
        RecyclerView.Adapter<?> times = new DailyReportChildAdapter(new Gson().fromJson(
                "[{'in_time': '09:20', 'lunchout_time': '', 'lunchin_time': '', 'out_time': '', 'losttime': '00:20', 'extratime': ''},"
                + "{'in_time': '09:00', 'lunchout_time': '13:00', 'lunchin_time': '13:30', 'out_time': '18:00', 'losttime': '', 'extratime': ''}]",
                new TypeToken<ArrayList<Dailytimereportmodel>>() { }.getType()));
        // A RecyclerView needs a layout manager before it can create and bind rows.
        RecyclerView spare = new RecyclerView(gps);
        spare.setLayoutManager(new LinearLayoutManager(gps));
        spare.setAdapter(times);
        View day = rebound(spare, 0, 1);
        assertEquals(View.VISIBLE, day.findViewById(R.id.lay_lunch).getVisibility());
        assertEquals("", text(day, R.id.txt_Lextra) + text(day, R.id.txtrcv_extra));

        hub.findViewById(R.id.card_dailylog).performClick();
        DailyLogReport log = next(hub, DailyLogReport.class);
        RecyclerView products = log.findViewById(R.id.rcv_dailylog);
        // Go is pressed on the default date; Meena's empty dailylog must leave her product list
        // with no items after Ravi's row.
        log.findViewById(R.id.btn_golog).performClick();
        waitFor(() -> products.getAdapter() != null);
        View entry = rebound(products, 0, 1);
        assertEquals(0, ((RecyclerView) entry.findViewById(R.id.rcv_dailyproduct)).getAdapter().getItemCount());
    }

    @Test
    public void liveTrackingMapSkipsPointsItCannotPlace() {
        // Three GPS items: a complete one, one without a datetime, and one with an empty latitude.
        String good = "{'type': 'recorded', 'datetime': '10-11-2026 09:20 AM', 'latitude': '18.5204', 'longitude': '73.8567'}";
        String untimed = "{'type': 'recorded', 'latitude': '18.5232', 'longitude': '73.8601'}";
        String unplaced = "{'type': 'recorded', 'datetime': '10-11-2026 09:50 AM', 'latitude': '', 'longitude': '73.8650'}";
        DailyReport tracker = card(R.id.card_empTracker, 2026, 10, 10);
        // With all three the map waits for four markers and the last-updated line reads N/A;
        // pressing live tracking must not throw.
        ViewOnMapActivity onMap = onMap(tracker, good + "," + untimed + "," + unplaced, 4);
        assertEquals("Last updated: N/A", text(onMap, R.id.txtLastUpdatedTime));
        onMap.findViewById(R.id.btnLiveTracking).performClick();
        // With only the unplaced item the map has no markers and live tracking still runs.
        onMap(tracker, unplaced, 0).findViewById(R.id.btnLiveTracking).performClick();

        // With the complete and untimed items, live tracking leaves one circle once the map holds
        // two markers, and last-updated stays N/A.
        onMap = onMap(tracker, good + "," + untimed, 4);
        onMap.findViewById(R.id.btnLiveTracking).performClick();
        assertEquals(1, map(onMap, R.id.map, 2).getCircles().size());
        assertEquals("Last updated: N/A", text(onMap, R.id.txtLastUpdatedTime));
    }

    @Test
    public void dailyProductLogListsEachEmployeesProducts() {
        // Sets admin_mispunch to "0" before login, so each screen opened afterwards sees it; with
        // the manager login the GPS and mispunch cards are hidden.
        backend.data.getAsJsonArray("settings").get(0).getAsJsonObject().addProperty("admin_mispunch", "0");
        ReportActivity hub = reports(next(submitLogin("manager", "manager@123"), Dashboard.class));
        assertEquals(View.GONE, hub.findViewById(R.id.card_GpsAttendance).getVisibility());
        hub.findViewById(R.id.card_dailylog).performClick();
        DailyLogReport log = next(hub, DailyLogReport.class);
        pick(log, R.id.txt_datepickerlog, 2026, 10, 10);
        RecyclerView list = log.findViewById(R.id.rcv_dailylog);
        log.findViewById(R.id.btn_golog).performClick();
        waitFor(() -> list.getAdapter() != null);
        String shown = shown(list);
        // Each employee's products are numbered with the quantity on the next line, and Arjun Rao
        // is not listed for 10 November.
        assertTrue(shown, shown.contains("Ravi Kumar\n1 . Cement bags\n40\n2 . Steel rods\n12\nMeena Das\n1 . Paint tins\n7"));
        assertFalse(shown.contains("Arjun Rao"));
        assertEquals(View.GONE, hub.findViewById(R.id.card_mispunch).getVisibility());
    }

    @Test
    public void lateAbsentAndNotLoggedInFollowTheShiftsAndPunches() {
        DailyReportActivity summary = summary();
        pick(summary, R.id.layout_date, 2026, 10, 11);
        // On 11 November one employee is late, two are present and nobody counts as not logged in.
        waitFor(() -> text(summary, R.id.txt_latemarks).equals("1") && text(summary, R.id.txt_present).equals("2"));
        assertEquals("0", text(summary, R.id.txt_notlogin));
        // the night shift runs past midnight: 21:30 to 06:10 is 08:40 against 08:30 planned
        String late = shown(open(summary, R.id.card_late, 2026, 10, 11));
        assertTrue(late, late.contains("Arjun Rao") && late.contains("L 00:15") && late.contains("08:40") && late.contains("+00:10"));
        assertFalse(late.contains("Ravi Kumar"));
        // On 11 November Meena is absent and Arjun, on the night shift, is not; on 10 November
        // Arjun, who did not punch, is the one listed as not logged in.
        String absent = shown(open(summary, R.id.card_absent, 2026, 10, 11));
        assertTrue(absent, absent.contains("Meena Das") && !absent.contains("Arjun Rao"));
        String notLoggedIn = shown(open(summary, R.id.card_notlogin, 2026, 10, 10));
        assertTrue(notLoggedIn, notLoggedIn.contains("Arjun Rao") && !notLoggedIn.contains("Meena Das"));
    }

    @Test
    public void daysWithoutPointsOpenEmptyMapsAndTimelines() {
        DailyReport gps = card(R.id.card_GpsAttendance, 2026, 10, 10);
        row(gps, "Arjun Rao").findViewById(R.id.btnViewLocation).performClick();
        ViewLogsMapActivity map = next(gps, ViewLogsMapActivity.class);
        // Arjun's GPS row on 10 November opens a map that must reach zero markers.
        assertTrue(map(map, R.id.mapFragment, 0).getMarkers().isEmpty());

        DailyReport tracker = card(R.id.card_empTracker, 2026, 10, 11);
        row(tracker, "Ravi Kumar").findViewById(R.id.btnLiveTracking).performClick();
        LiveTrackingLogsActivity live = next(tracker, LiveTrackingLogsActivity.class);
        RecyclerView timeline = live.findViewById(R.id.recyclerView);
        waitFor(() -> timeline.getAdapter() != null);
        // Ravi has no tracking points on 11 November, so the timeline is empty and View on Map
        // shows a toast instead of opening the map.
        assertEquals(0, timeline.getAdapter().getItemCount());
        live.findViewById(R.id.btnViewonMap).performClick();
        assertEquals("No GPS logs available", ShadowToast.getTextOfLatestToast());
    }

    // ---- walking the screens ----

    private ReportActivity reports(Dashboard dashboard) {
        // Taps the dashboard's reports card and follows to the hub; callers pass the dashboard
        // returned by a login.
        dashboard.findViewById(R.id.card_reports).performClick();
        return next(dashboard, ReportActivity.class);
    }

    /**
     * Logs in as admin afresh on each call and opens the daily summary from its hub card.
     */
    private DailyReportActivity summary() {
        ReportActivity hub = reports(loginAsAdmin());
        hub.findViewById(R.id.card_dailyrprt).performClick();
        return next(hub, DailyReportActivity.class);
    }

    /** The summary on that date, then one of its cards: the daily report with that card's rows. */
    private DailyReport open(DailyReportActivity summary, int cardId, int year, int month, int day) {
        // The date is set on the summary first, so the card opens the report for that date; the
        // adapter wait marks the end of its first load.
        pick(summary, R.id.layout_date, year, month, day);
        summary.findViewById(cardId).performClick();
        DailyReport report = next(summary, DailyReport.class);
        waitFor(() -> ((RecyclerView) report.findViewById(R.id.rcv_dailyreport)).getAdapter() != null);
        return report;
    }

    /** A hub card that opens the daily report for today, moved to the given date. */
    private DailyReport card(int cardId, int year, int month, int day) {
        ReportActivity hub = reports(loginAsAdmin());
        hub.findViewById(cardId).performClick();
        DailyReport report = next(hub, DailyReport.class);
        // The first load must finish before reload, because reload waits for an adapter unlike the
        // current one; with a null adapter still in place, the first load alone would end that
        // wait.
        waitFor(() -> ((RecyclerView) report.findViewById(R.id.rcv_dailyreport)).getAdapter() != null);
        reload(report, () -> pick(report, R.id.txt_datepicker, year, month, day));
        return report;
    }

    /**
     * Runs the action and waits until the list holds a different adapter instance, so it relies on
     * each load binding a new adapter; a load that kept the same adapter would never end the wait.
     */
    private static void reload(DailyReport report, Runnable action) {
        RecyclerView list = report.findViewById(R.id.rcv_dailyreport);
        RecyclerView.Adapter<?> before = list.getAdapter();
        action.run();
        waitFor(() -> list.getAdapter() != before);
    }

    /** Taps the date control and sets the date in the picker it opens (month 0-based). */
    private static void pick(Activity screen, int control, int year, int month, int day) {
        screen.findViewById(control).performClick();
        // The control must open a DatePickerDialog as the latest dialog; any other dialog fails
        // the cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Pressing the positive button fires the date listener, and idling the main looper then
        // runs the work it posted.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GoogleMap map(FragmentActivity screen, int fragmentId, int markers) {
        // A one-slot array carries the map out of the async callback, since a lambda cannot assign
        // a local.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(fragmentId)).getMapAsync(m -> map[0] = m);
        // markers is the exact count waited for: 0 waits for an empty map, and a count never
        // reached keeps the wait going.
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == markers);
        return map[0];
    }

    /** Refreshes on a date while the reply fails: the dialog and the spinner stop and a toast says why. */
    private static void failedRefresh(DailyReport report, String toast) {
        SwipeRefreshLayout swipe = report.findViewById(R.id.swip_dailyreport);
        // Refreshing is switched on so that its stop can be checked; toasts are reset so an
        // earlier toast with the same text cannot end the wait; the date is always 11 November.
        swipe.setRefreshing(true);
        ShadowToast.reset();
        pick(report, R.id.txt_datepicker, 2026, 10, 11);
        // String.valueOf turns a missing toast into "null" instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(toast));
        // Whichever dialog opened last must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(swipe.isRefreshing());
    }

    private static JsonObject json(String text) {
        // JsonParser.parseString reads leniently, so the single-quoted JSON in these tests parses;
        // text must hold an object or getAsJsonObject throws.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The tracker row's timeline with these GPS items, and the map it opens, waited for. */
    private ViewOnMapActivity onMap(DailyReport tracker, String items, int markers) {
        // Replaces the GPS list reply, wrapping the items in a logs array, then follows Ravi's row
        // through the timeline to the map.
        backend.on("getgpstrackinglist.php", request -> Backend.success("GPS tracking", json("{'logs': [" + items + "]}")));
        row(tracker, "Ravi Kumar").findViewById(R.id.btnLiveTracking).performClick();
        LiveTrackingLogsActivity live = next(tracker, LiveTrackingLogsActivity.class);
        waitFor(() -> ((RecyclerView) live.findViewById(R.id.recyclerView)).getAdapter() != null);
        live.findViewById(R.id.btnViewonMap).performClick();
        ViewOnMapActivity onMap = next(live, ViewOnMapActivity.class);
        map(onMap, R.id.map, markers);
        return onMap;
    }

    private static Intent started(Activity from, String action) {
        List<Intent> seen = new ArrayList<>();
        // Takes intents from the started queue in order until one has the action; earlier ones are
        // consumed and listed in the error if none match.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (action.equals(i.getAction())) {
                return i;
            }
            seen.add(i);
        }
        throw new AssertionError("no " + action + " among " + seen);
    }

    private static View row(DailyReport report, String name) {
        RecyclerView list = report.findViewById(R.id.rcv_dailyreport);
        // Only children the list has attached are searched, so a row outside its layout counts as
        // missing; the text returned by shown is discarded.
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txt_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row of " + name);
    }

    private static String shown(DailyReport report) {
        // Reads the report's main list through the View overload of shown.
        return shown(report.findViewById(R.id.rcv_dailyreport));
    }
}
