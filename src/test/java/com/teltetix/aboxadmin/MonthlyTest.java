/*
 * Robolectric tests that reach the reports hub from the dashboard and check the monthly summary,
 * the month log screens, the holiday and leave cards, the salary-sheet PDF and the approval of
 * mispunch requests. Each test drives screens by clicks and picks spinner and autocomplete entries
 * by their text. It waits on adapters or loading dialogs before reading views, and compares the
 * text of laid-out rows and the backend records. Failure tests register throwing handlers with
 * backend.on and expect the loading dialog to close and an HTTP 500 toast to appear.
 */
package com.teltetix.aboxadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.teltetix.aboxadmin.activity.Dashboard;
import com.teltetix.aboxadmin.activity.HolidayActivity;
import com.teltetix.aboxadmin.activity.LeaveActivity;
import com.teltetix.aboxadmin.activity.MispunchReport;
import com.teltetix.aboxadmin.activity.MonthlyReport;
import com.teltetix.aboxadmin.activity.ReportActivity;
import com.teltetix.aboxadmin.activity.ViewMispunchLogActivity;
import com.teltetix.aboxadmin.activity.ViewMonthlyLogActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The monthly report and the mispunch requests, from the reports hub. The stand-in's November 2026:
 * E001 Ravi punched on the 9th, 10th (in at 09:20, late) and 11th and is on leave on the 18th and
 * 19th; E002 Meena punched on the 9th and 10th (back from lunch at 13:40, late) and is on leave on
 * the 20th; Sundays are week-offs, so 25 working days.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthlyTest extends AppHost {

    @Test
    public void monthlySummaryShowsThePunchCountsAndNeedsAnEmployee() {
        MonthlyReport screen = monthly();
        AutoCompleteTextView employees = screen.findViewById(R.id.auto_empname);
        // The employee list starts with a placeholder entry, and Go with nothing picked is refused
        // with a toast while the summary stays hidden.
        assertEquals("[--Select Employee --, E001, E002, E003]", items(employees.getAdapter()));
        screen.findViewById(R.id.btn_go).performClick();
        assertEquals("Please Select Employee Name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.lay_summary).getVisibility());

        summary(screen, "November", "E002");
        assertEquals("2 days", text(screen, R.id.txt_noofpresent));
        // The absent count comes from 25 working days minus 2 present days minus 1 leave day,
        // which gives 22.
        assertEquals("22 days", text(screen, R.id.txt_noofabsent));
        assertEquals("0 days", text(screen, R.id.txt_inlatemark));
        assertEquals("1 days", text(screen, R.id.txt_lunchinlatemark));
        assertEquals("0 days", text(screen, R.id.txt_paidholiday));
        assertEquals("1 days", text(screen, R.id.txt_leaves));
    }

    @Test
    public void monthLogListsTheDaysAndTheAbsentCardOnlyAbsentDays() {
        MonthlyReport screen = monthly();
        summary(screen, "November", "E001");
        ViewMonthlyLogActivity log = monthLog(screen, R.id.btn_log);
        assertEquals("Monthly Log  November  2026", log.getTitle().toString());
        assertEquals("Latemarks : 1", text(log, R.id.txt_latemarksum));
        RecyclerView days = log.findViewById(R.id.rcv_monthlyreport);
        // The log has one row for each day of the month, 30 in all, Sundays included.
        assertEquals(30, days.getAdapter().getItemCount());
        String shown = shown(days);
        // In the checked row, 08:21 is the worked time, made up of 3:41 in the first punch pair
        // and 4:40 in the second. Then -00:09 is 08:21 less the 08:30 shift.
        assertTrue(shown, shown.startsWith("Sunday 01-11-2026\nMonday 02-11-2026\n")
                && shown.contains("Tuesday 10-11-2026\nGeneral (09:00 - 18:00)\n08:21\nShift : 08:30 Lunch : 00:30\nL 00:10\n-00:09\n09:20 - 13:01\n13:30 - 18:10"));

        ViewMonthlyLogActivity absent = monthLog(screen, R.id.card_absent);
        RecyclerView absentDays = absent.findViewById(R.id.rcv_monthlyreport);
        // Only absent days are listed: 25 working days minus 3 punched days minus 2 leave days
        // gives 20, with no Sundays and none of the punched or leave days.
        assertEquals(20, absentDays.getAdapter().getItemCount());
        shown = shown(absentDays);
        assertTrue(shown, shown.startsWith("Monday 02-11-2026\n") && shown.contains("Monday 16-11-2026")
                && !shown.contains("10-11-2026") && !shown.contains("18-11-2026") && !shown.contains("Sunday"));
    }

    @Test
    public void holidayAndLeaveCardsListTheMonthsHolidaysWeekOffsAndLeaves() {
        JsonObject holiday = new JsonObject();
        holiday.addProperty("id", "4");
        holiday.addProperty("date", "2026-11-24");
        holiday.addProperty("holiday", "Guru Nanak Jayanti");
        // A holiday added on a working day counts as paid and lowers the absent count from 20 to
        // 19.
        backend.table("holidays").add(holiday);
        MonthlyReport screen = monthly();
        summary(screen, "November", "E001");
        assertEquals("1 days", text(screen, R.id.txt_paidholiday));
        assertEquals("19 days", text(screen, R.id.txt_noofabsent));

        screen.findViewById(R.id.card_holiday).performClick();
        HolidayActivity holidays = next(screen, HolidayActivity.class);
        RecyclerView weekoffs = holidays.findViewById(R.id.rv_weekoff);
        waitFor(() -> weekoffs.getAdapter() != null);
        assertEquals("24-11-2026\nGuru Nanak Jayanti\n", shown(holidays.findViewById(R.id.rv_holiday)));
        assertTrue(shown(weekoffs), shown(weekoffs).startsWith("01-11-2026\nWeek off (Sunday)\n08-11-2026"));
        // The five week-off rows are the month's Sundays, which the list starts with.
        assertEquals(5, weekoffs.getAdapter().getItemCount());

        screen.findViewById(R.id.card_leaves).performClick();
        LeaveActivity leaves = next(screen, LeaveActivity.class);
        RecyclerView list = leaves.findViewById(R.id.rv_leave);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("18-11-2026\nCasual Leave\n19-11-2026\nCasual Leave\n", shown(list));
    }

    @Test
    public void salarySheetButtonOpensTheStandInsPdfThroughTheHost() throws Exception {
        MonthlyReport screen = monthly();
        // The PDF button is shown only once the salary-sheet setting allows it. The later test
        // sets that setting to "0" and finds the button gone.
        waitFor(() -> screen.findViewById(R.id.btn_pdf).getVisibility() == View.VISIBLE);
        summary(screen, "November", "E001");
        screen.findViewById(R.id.btn_pdf).performClick();
        Intent[] view = new Intent[1];
        // The one-element array lets the lambda keep the intent. Each check pulls the next started
        // activity, so earlier non-view intents are consumed until the ACTION_VIEW one arrives.
        waitFor(() -> (view[0] = shadowOf(screen).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(view[0].getAction()));
        assertEquals(backend.baseUrl() + "salary/E001-2026-11.pdf", view[0].getDataString());
        String pdf;
        // The URL points at the backend's base address. The PDF is fetched and its first page's
        // text extracted with iText to check the figures.
        try (InputStream in = new URL(view[0].getDataString()).openStream()) {
            pdf = PdfTextExtractor.getTextFromPage(new PdfReader(in), 1);
        }
        assertTrue(pdf, pdf.contains("Salary Sheet: November 2026") && pdf.contains("Ravi Kumar (E001)")
                && pdf.contains("Present days: 3") && pdf.contains("Absent days: 20") && pdf.contains("Leaves: 2"));
    }

    @Test
    public void mispunchRequestsAreApprovedAndRejectedAndListedUnderTheirNewStatus() {
        MispunchReport report = mispunchReport(reports());
        Spinner status = report.findViewById(R.id.spinner_status);
        pick(report, R.id.spinner_month, "November");
        pick(report, R.id.spinner_year, "2026");
        // The status spinner starts on Pending, and with no employee picked the log lists all
        // employees' requests.
        assertEquals("Pending", status.getSelectedItem());
        String everyone = shown(mispunchLog(report));
        assertTrue(everyone, everyone.contains("Arjun Rao") && everyone.contains("21:00 - 06:10\nMachine logs\n21:30 - 06:10"));

        pickEmployee(report, "Ravi Kumar");
        ViewMispunchLogActivity pending = mispunchLog(report);
        assertEquals("Pending list", text(pending, R.id.txt_statusname));
        String shown = shown(pending);
        assertTrue(shown, shown.contains("Wednesday 11-11-2026\nRavi Kumar\nOperator\nGeneral (09:00 - 18:00)\nShift : 08:30 Lunch : 00:30\n"
                + "Requested on : 12-11-2026\nRequested logs\n08:55 - 13:00\n13:30 - 17:30\nMachine logs\n08:55 - 17:30\nApprove\nReject")
                && shown.contains("Monday 16-11-2026") && !shown.contains("Arjun Rao"));

        // Approving stores status "2" and approved_by "1", the admin's user id. The request then
        // leaves the pending list.
        day(pending, "11-11-2026").findViewById(R.id.btn_approve).performClick();
        ViewMispunchLogActivity afterApprove = reopened(pending);
        assertEquals("2", backend.find("mispunch_requests", "requestno", "MP1001").get("status").getAsString());
        assertEquals("1", backend.find("mispunch_requests", "requestno", "MP1001").get("approved_by").getAsString());
        shown = shown(afterApprove);
        assertTrue(shown, shown.contains("16-11-2026") && !shown.contains("11-11-2026"));

        day(afterApprove, "16-11-2026").findViewById(R.id.btn_reject).performClick();
        ViewMispunchLogActivity afterReject = reopened(afterApprove);
        assertEquals("3", backend.find("mispunch_requests", "requestno", "MP1002").get("status").getAsString());
        // Once both requests are handled the pending list is empty, so the no-record text is
        // shown.
        assertEquals(View.VISIBLE, afterReject.findViewById(R.id.txt_record).getVisibility());

        // Switching the status spinner lists each request under its new status, without the
        // approve and reject buttons.
        pick(report, R.id.spinner_status, "Approved");
        ViewMispunchLogActivity approved = mispunchLog(report);
        shown = shown(approved);
        assertTrue(shown, shown.contains("Wednesday 11-11-2026") && !shown.contains("16-11-2026") && !shown.contains("Approve"));
        pick(report, R.id.spinner_status, "Rejected");
        shown = shown(mispunchLog(report));
        assertTrue(shown, shown.contains("Monday 16-11-2026") && !shown.contains("11-11-2026"));
    }

    @Test
    public void zeroCountCardsRefuseToOpenTheLateCardListsLunchLateDaysAndThePdfNeedsTheSetting() {
        // The setting is changed before the screen opens, so the PDF button stays gone, as the
        // last assertion checks.
        backend.data.getAsJsonArray("settings").get(0).getAsJsonObject().addProperty("admin_salary_sheet", "0");
        MonthlyReport screen = monthly();
        summary(screen, "October", "E002");
        assertEquals("0 days", text(screen, R.id.txt_noofpresent));
        // The absent count is 27 because October has 31 days and 4 Sundays, and nothing was
        // punched.
        assertEquals("27 days", text(screen, R.id.txt_noofabsent));
        // Drains the intents already started, so the null checks below see only what the card
        // clicks start.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the dashboard's permission request and the screens walked through
        }
        for (int card : new int[]{R.id.card_present, R.id.card_late}) {
            ShadowToast.reset();
            screen.findViewById(card).performClick();
            // A card whose count is zero refuses with a toast and starts nothing.
            assertEquals("No Record Available", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }

        summary(screen, "November", "E002");
        ViewMonthlyLogActivity late = monthLog(screen, R.id.card_late);
        // For E002 the late card lists the one day with a lunch late mark, and that day is the
        // only row.
        assertEquals("Tuesday 10-11-2026", shown(late).split("\n")[0]);
        assertEquals(1, ((RecyclerView) late.findViewById(R.id.rcv_monthlyreport)).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_pdf).getVisibility());
    }

    @Test
    public void mispunchReportRefusesAPlaceholderOrUnloadedMonthAndForgetsAnEditedEmployee() {
        ReportActivity hub = reports();
        MispunchReport report = mispunchReport(hub);
        // Choosing the placeholder month makes the log button refuse with a toast.
        pick(report, R.id.spinner_month, "--Select--");
        report.findViewById(R.id.btn_log).performClick();
        assertEquals("Please Select month", ShadowToast.getTextOfLatestToast());

        pick(report, R.id.spinner_month, "November");
        pickEmployee(report, "Ravi Kumar");
        ((AutoCompleteTextView) report.findViewById(R.id.auto_empname)).setText("Ravi");
        while (shadowOf(report).getNextStartedActivity() != null) {
            // the screens walked through
        }
        report.findViewById(R.id.btn_log).performClick();
        assertEquals("0", shadowOf(report).getNextStartedActivity().getStringExtra("empid"));

        // When the month list fails to load there is no month to choose, so the same refusal toast
        // appears.
        backend.on("getMonth.php", request -> {
            throw new Exception("down");
        });
        mispunchReport(hub).findViewById(R.id.btn_log).performClick();
        assertEquals("Please Select month", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mispunchRowsShowNoOtherRequestsLogsAndTheLogSurvivesAFailedLoad() {
        // An empty request_logs array is stored for the second request, so its card has no
        // requested logs.
        backend.find("mispunch_requests", "requestno", "MP1002").add("request_logs", new JsonArray());
        MispunchReport report = mispunchReport(reports());
        pick(report, R.id.spinner_month, "November");
        pick(report, R.id.spinner_year, "2026");
        ViewMispunchLogActivity log = mispunchLog(report);
        RecyclerView shifts = day(log, "11-11-2026").findViewById(R.id.rcv_dailyshifts);
        RecyclerView.Adapter withLogs = shifts.getAdapter();
        RecyclerView.Adapter without = ((RecyclerView) day(log, "16-11-2026").findViewById(R.id.rcv_dailyshifts)).getAdapter();
        // The same holder is bound first by the adapter with logs and then rebound by the one
        // without. Both inner lists must end empty rather than keep the earlier rows.
        RecyclerView.ViewHolder holder = withLogs.onCreateViewHolder(shifts, 0);
        withLogs.onBindViewHolder(holder, 0);
        without.onBindViewHolder(holder, 0);
        assertEquals(0, ((RecyclerView) holder.itemView.findViewById(R.id.rcv_requestlogs)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) holder.itemView.findViewById(R.id.rcv_machinelogs)).getAdapter().getItemCount());

        backend.on("getMispunchLogs.php", request -> {
            throw new Exception("down");
        });
        // The log screen still opens when its load fails, and failureShown checks the dialog and
        // the toast.
        report.findViewById(R.id.btn_log).performClick();
        next(report, ViewMispunchLogActivity.class);
        failureShown();
    }

    @Test
    public void monthlyReportForgetsTheEmployeeWhenTheFieldIsEdited() {
        MonthlyReport screen = monthly();
        pickEmployee(screen, "E001");
        ((AutoCompleteTextView) screen.findViewById(R.id.auto_empname)).setText("E002");
        screen.findViewById(R.id.btn_log).performClick();
        assertEquals("Please Select Employee Name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void monthLogAndLeavesSurviveAFailedLoad() {
        MonthlyReport screen = monthly();
        pick(screen, R.id.spinner_month, "November");
        pickEmployee(screen, "E001");
        // Both loads fail, and each screen must close its loading dialog and show the error toast.
        backend.on("get_MonthlyAttendancebeta.php", request -> {
            throw new Exception("down");
        });
        backend.on("getLeaves.php", request -> {
            throw new Exception("down");
        });
        screen.findViewById(R.id.btn_log).performClick();
        next(screen, ViewMonthlyLogActivity.class);
        failureShown();
        screen.findViewById(R.id.card_leaves).performClick();
        next(screen, LeaveActivity.class);
        failureShown();
    }

    // ---- walking the screens ----

    private ReportActivity reports() {
        Dashboard dashboard = loginAsAdmin();
        dashboard.findViewById(R.id.card_reports).performClick();
        return next(dashboard, ReportActivity.class);
    }

    /** The mispunch screen, its lists loaded; the phone is on Wi-Fi: its log loads by itself only on a fast connection. */
    private static MispunchReport mispunchReport(ReportActivity hub) {
        // The network is reported as a connected Wi-Fi link before the screen opens, because the
        // log loads by itself only on a fast connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The mispunch card becomes visible only after a wait, so the click is made once it is
        // shown.
        waitFor(() -> hub.findViewById(R.id.card_mispunch).getVisibility() == View.VISIBLE);
        hub.findViewById(R.id.card_mispunch).performClick();
        MispunchReport report = next(hub, MispunchReport.class);
        // Waits for the status, employee and year adapters, the lists the tests pick from.
        waitFor(() -> ((Spinner) report.findViewById(R.id.spinner_status)).getAdapter() != null
                && ((AutoCompleteTextView) report.findViewById(R.id.auto_empname)).getAdapter() != null
                && ((Spinner) report.findViewById(R.id.spinner_year)).getAdapter() != null);
        return report;
    }

    /** The screen's loading dialog closes and a toast tells of the failed request. */
    private static void failureShown() {
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // The exact toast text shows the failure came from the throwing handler's HTTP 500 reply.
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    private MonthlyReport monthly() {
        ReportActivity hub = reports();
        hub.findViewById(R.id.card_monthlyrprt).performClick();
        MonthlyReport screen = next(hub, MonthlyReport.class);
        AutoCompleteTextView employees = screen.findViewById(R.id.auto_empname);
        // The employee, year and month adapters are filled separately, so all three are awaited
        // before a test picks from them.
        waitFor(() -> employees.getAdapter() != null && ((Spinner) screen.findViewById(R.id.spinner_year)).getAdapter() != null
                && ((Spinner) screen.findViewById(R.id.spinner_month)).getAdapter() != null);
        return screen;
    }

    /** The month of 2026 and the employee picked, then Go; waits until its loading dialog is gone. */
    private static void summary(MonthlyReport screen, String month, String employee) {
        pick(screen, R.id.spinner_month, month);
        pick(screen, R.id.spinner_year, "2026");
        pickEmployee(screen, employee);
        screen.findViewById(R.id.btn_go).performClick();
        // The dialog taken right after Go is the summary's loading dialog, and the summary views
        // are read only after it closes.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    private static ViewMonthlyLogActivity monthLog(MonthlyReport screen, int control) {
        screen.findViewById(control).performClick();
        // Clicking a log button or a count card starts ViewMonthlyLogActivity, returned once its
        // list has an adapter.
        return loaded(next(screen, ViewMonthlyLogActivity.class));
    }

    private static ViewMispunchLogActivity mispunchLog(MispunchReport report) {
        report.findViewById(R.id.btn_log).performClick();
        // The mispunch log uses the same list id as the month log, so loaded serves both.
        return loaded(next(report, ViewMispunchLogActivity.class));
    }

    /** The log screen an approve or reject starts in place of the one it was pressed on. */
    private static ViewMispunchLogActivity reopened(ViewMispunchLogActivity log) {
        // Approve or reject starts a new log screen from the old one, and the old one must be
        // finishing.
        ViewMispunchLogActivity again = loaded(next(log, ViewMispunchLogActivity.class));
        assertTrue(log.isFinishing());
        return again;
    }

    private static <T extends Activity> T loaded(T log) {
        // Waits only for an adapter on the list, not for rows, so callers lay rows out themselves.
        RecyclerView list = log.findViewById(R.id.rcv_monthlyreport);
        waitFor(() -> list.getAdapter() != null);
        return log;
    }

    /** The date card of the log showing that date. */
    private static View day(Activity log, String date) {
        RecyclerView list = log.findViewById(R.id.rcv_monthlyreport);
        // Its string is discarded here; the call comes before the loop so the rows exist as
        // children to search.
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches with endsWith because the day text begins with the weekday name.
            if (((TextView) list.getChildAt(i).findViewById(R.id.txt_day_date)).getText().toString().endsWith(date)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no day " + date);
    }

    private static void pick(Activity screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        spinner.setSelection(position(spinner.getAdapter(), item));
        // Runs the main looper so the selection listener acts before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field (its whole list drops down), selects the entry and completes, as a tap on it does. */
    private static void pickEmployee(Activity screen, String item) {
        AutoCompleteTextView field = screen.findViewById(R.id.auto_empname);
        field.performClick();
        // Runs the looper so the dropdown opens before a list entry is selected.
        shadowOf(Looper.getMainLooper()).idle();
        field.setListSelection(position(field.getAdapter(), item));
        shadowOf(Looper.getMainLooper()).idle();
        // Completing applies the selected entry as a tap on it would, including the employee
        // choice the screen keeps.
        field.performCompletion();
    }

    private static int position(Adapter adapter, String item) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares each item's toString with the wanted text, and fails the test if none
            // matches.
            if (adapter.getItem(i).toString().equals(item)) {
                return i;
            }
        }
        throw new AssertionError("no " + item);
    }

    private static String items(Adapter adapter) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds a bracketed, comma-separated list of the items, placeholder included, for a
            // single assertion.
            s.append(i == 0 ? "" : ", ").append(adapter.getItem(i));
        }
        return s.append(']').toString();
    }

    private static String shown(Activity log) {
        // Reads the text of the month-log list, the list used by both kinds of log screen.
        return shown((RecyclerView) log.findViewById(R.id.rcv_monthlyreport));
    }
}
