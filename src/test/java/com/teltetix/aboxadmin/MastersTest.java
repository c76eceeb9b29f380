/*
 * Robolectric tests that log in as admin, open the masters hub from the dashboard card and drive
 * each master screen by clicks: departments, designations, shift grace, holidays and password
 * change. Each test then checks both the views and the records held by the inherited backend
 * object. Screens are reached through masters and open, which click a view and take the activity
 * that the click started, so each step depends on the one before it. The row helpers force a
 * layout of a RecyclerView so its rows exist as child views, then search those rows by the text
 * they show. Failure tests register a throwing handler with backend.on before opening a screen, so
 * that screen's first request fails.
 */
package com.teltetix.aboxadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltetix.aboxadmin.activity.AddDesignation;
import com.teltetix.aboxadmin.activity.AddEmployeeActivity;
import com.teltetix.aboxadmin.activity.ChangePasswordActivity;
import com.teltetix.aboxadmin.activity.Dashboard;
import com.teltetix.aboxadmin.activity.DepartmentActivity;
import com.teltetix.aboxadmin.activity.LoginActivity;
import com.teltetix.aboxadmin.activity.MasterActivity;
import com.teltetix.aboxadmin.activity.NewEmployeeList;
import com.teltetix.aboxadmin.activity.NewHolidayActivity;
import com.teltetix.aboxadmin.activity.SearchEmployeeActivity;
import com.teltetix.aboxadmin.activity.ViewHolidayList;
import com.teltetix.aboxadmin.activity.configuration.ShiftConfigurationActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MastersTest extends AppHost {
    /**
     * Read once when the class loads, so the picked holiday dates and the expected date strings
     * follow the year in which the tests run.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void mastersCardOpensTheHubAndEachEntryItsScreen() {
        MasterActivity hub = masters(loginAsAdmin());
        // Each pair is a hub entry's view id and the activity class its click must start. The
        // order matters, because the extras checks below index started by position: 0 add
        // employee, 1 employee list, 3 designations, 4 departments.
        Object[][] entries = {
                {R.id.layout_addemp, AddEmployeeActivity.class}, {R.id.layout_viewemp, NewEmployeeList.class},
                {R.id.layout_searchemp, SearchEmployeeActivity.class}, {R.id.layout_adddes, AddDesignation.class},
                {R.id.layout_adddept, DepartmentActivity.class}, {R.id.layout_addholiday, NewHolidayActivity.class},
                {R.id.layout_addshift, ShiftConfigurationActivity.class}, {R.id.layout_configuration, ChangePasswordActivity.class}};
        List<Intent> started = new ArrayList<>();
        for (Object[] entry : entries) {
            hub.findViewById((Integer) entry[0]).performClick();
            // This takes the intent off the shadow's queue of for-result starts, so each pass
            // reads the intent its own click produced.
            Intent intent = shadowOf(hub).getNextStartedActivityForResult().intent;
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            started.add(intent);
        }
        // The add-employee intent carries no extras at all, while the list, designation and
        // department intents carry the admin's location list "1,2" and the values checked below.
        assertNull(started.get(0).getExtras());
        assertEquals("1,2", started.get(1).getStringExtra("adminOrglocation"));
        assertEquals("1", started.get(1).getStringExtra("payroll_location"));
        assertEquals("1,2", started.get(3).getStringExtra("adminOrglocation"));
        assertEquals("0", started.get(3).getStringExtra("designation_id"));
        assertEquals("0", started.get(4).getStringExtra("department_id"));
    }

    @Test
    public void departmentsAreAddedAndEdited() {
        MasterActivity hub = masters(loginAsAdmin());
        DepartmentActivity screen = open(hub, R.id.layout_adddept, DepartmentActivity.class);
        // Waits for the three seeded departments before pressing submit on an empty field. The
        // field error and the unchanged backend count of 3 show that the empty name was refused
        // before any request.
        waitFor(() -> rows(screen, R.id.rcv_des).size() == 3);
        screen.findViewById(R.id.btn_des).performClick();
        assertEquals("Enter department", ((EditText) screen.findViewById(R.id.edt_dept)).getError().toString());
        assertEquals(3, backend.data.getAsJsonArray("departments").size());

        // Each name goes through a freshly opened screen, because a successful submit finishes the
        // activity, as the isFinishing wait confirms.
        for (String name : new String[]{"Quality", "Logistics"}) {
            DepartmentActivity add = open(hub, R.id.layout_adddept, DepartmentActivity.class);
            submit(add, R.id.edt_dept, name, R.id.btn_des);
            waitFor(add::isFinishing);
        }
        DepartmentActivity edit = open(hub, R.id.layout_adddept, DepartmentActivity.class);
        waitFor(() -> texts(edit, R.id.rcv_des, R.id.txt_designation).contains("Logistics"));
        assertTrue(texts(edit, R.id.rcv_des, R.id.txt_designation).contains("Quality"));
        // The edit icon loads the row into the form and relabels the button Update. The submit
        // then changes the existing record instead of adding one: id "4", the first department
        // added after the three seeded ones, now holds "Quality Control".
        row(edit, R.id.rcv_des, R.id.txt_designation, "Quality").findViewById(R.id.img_edit).performClick();
        assertEquals("Update", ((Button) edit.findViewById(R.id.btn_des)).getText().toString());
        submit(edit, R.id.edt_dept, "Quality Control", R.id.btn_des);
        waitFor(edit::isFinishing);
        assertEquals("Quality Control", backend.find("departments", "id", "4").get("department").getAsString());
    }

    @Test
    public void designationIsAddedForTwoLocationsEditedAndRemoved() {
        MasterActivity hub = masters(loginAsAdmin());
        AddDesignation add = openDesignations(hub);
        add.findViewById(R.id.btn_des).performClick();
        assertEquals("Enter designation", ((EditText) add.findViewById(R.id.edt_des)).getError().toString());

        // Ticks rows 0 and 2 of the location dialog. The saved orglocation "1,3" shows that dialog
        // row 0 is location id 1 and row 2 is id 3.
        pickLocations(add, 0, 2);
        submit(add, R.id.edt_des, "Technician", R.id.btn_des);
        waitFor(add::isFinishing);
        assertEquals("1,3", backend.find("designations", "id", "3").get("orglocation").getAsString());

        AddDesignation edit = openDesignations(hub);
        View technician = row(edit, R.id.rcv_des, R.id.txt_designation, "Technician");
        // The list row joins location names with ", ", while the form field after an edit shows
        // each name on its own line with newlines around it. The two checks therefore differ in
        // format.
        assertEquals("Head Office, Warehouse", ((TextView) technician.findViewById(R.id.txt_orglocation)).getText().toString());
        technician.findViewById(R.id.img_edit).performClick();
        assertEquals("\nHead Office,\nWarehouse\n", ((TextView) edit.findViewById(R.id.txt_orglocationAdd)).getText().toString());
        // Locations are not picked again before this submit, yet the record keeps "1,3", so
        // loading the row into the form also restores its locations.
        submit(edit, R.id.edt_des, "Senior Technician", R.id.btn_des);
        waitFor(edit::isFinishing);
        JsonObject saved = backend.find("designations", "id", "3");
        assertEquals("Senior Technician", saved.get("designation").getAsString());
        assertEquals("1,3", saved.get("orglocation").getAsString());
    }

    @Test
    public void aRowIsRemovedAndANewOneAddedOnTheSameScreen() {
        MasterActivity hub = masters(loginAsAdmin());
        DepartmentActivity departments = open(hub, R.id.layout_adddept, DepartmentActivity.class);
        waitFor(() -> rows(departments, R.id.rcv_des).size() == 3);
        // The cancel icon deletes the row at once: the list drops from 3 to 2, a toast confirms it
        // and backend loses id "3". The same screen's form is then used to add, which shows that a
        // removal does not finish the activity.
        row(departments, R.id.rcv_des, R.id.txt_designation, "Stores").findViewById(R.id.img_cancel).performClick();
        waitFor(() -> rows(departments, R.id.rcv_des).size() == 2);
        assertEquals("Department removed", ShadowToast.getTextOfLatestToast());
        assertNull(backend.find("departments", "id", "3"));
        submit(departments, R.id.edt_dept, "Dispatch", R.id.btn_des);
        waitFor(departments::isFinishing);
        assertNotNull(backend.find("departments", "department", "Dispatch"));
        DepartmentActivity reopened = open(hub, R.id.layout_adddept, DepartmentActivity.class);
        waitFor(() -> texts(reopened, R.id.rcv_des, R.id.txt_designation).contains("Dispatch"));
        assertFalse(texts(reopened, R.id.rcv_des, R.id.txt_designation).contains("Stores"));

        AddDesignation designations = openDesignations(hub);
        row(designations, R.id.rcv_des, R.id.txt_designation, "Supervisor").findViewById(R.id.img_cancel).performClick();
        // One of the two seeded designations is removed, leaving one row.
        waitFor(() -> rows(designations, R.id.rcv_des).size() == 1);
        assertNull(backend.find("designations", "id", "2"));
        // Only dialog row 1 is ticked, so the saved orglocation is "2".
        pickLocations(designations, 1);
        submit(designations, R.id.edt_des, "Helper", R.id.btn_des);
        waitFor(designations::isFinishing);
        assertEquals("2", backend.find("designations", "designation", "Helper").get("orglocation").getAsString());
        AddDesignation designationsReopened = openDesignations(hub);
        // The reopened list keeps the surviving seeded designation first and the new one after it.
        assertEquals(List.of("Operator", "Helper"), texts(designationsReopened, R.id.rcv_des, R.id.txt_designation));
    }

    @Test
    public void shiftGraceIsSavedForThePickedShift() {
        ShiftConfigurationActivity screen = open(masters(loginAsAdmin()), R.id.layout_addshift, ShiftConfigurationActivity.class);
        Spinner shifts = screen.findViewById(R.id.spinner_shift);
        // Waits until the spinner's adapter holds its three entries. Position 2 then maps to the
        // shift record with id "2", the one checked below.
        waitFor(() -> shifts.getAdapter() != null && shifts.getCount() == 3);
        shifts.setSelection(2);
        ((EditText) screen.findViewById(R.id.edt_adminingrace)).setText("7");
        ((EditText) screen.findViewById(R.id.edt_adminlograce)).setText("4");
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Shift configuration saved".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject night = backend.find("shifts", "id", "2");
        assertEquals("7", night.get("adminingrace").getAsString());
        assertEquals("4", night.get("adminlograce").getAsString());
        // After a successful save the spinner goes back to position 0, the position the refusal
        // test shows counts as no shift chosen.
        assertEquals(0, shifts.getSelectedItemPosition());
    }

    @Test
    public void holidaysAreAddedListedAsRecentAndByMonth() {
        MasterActivity hub = masters(loginAsAdmin());
        NewHolidayActivity add = open(hub, R.id.layout_addholiday, NewHolidayActivity.class);
        // Three seeded holidays must be listed before the empty-title submit, which is refused
        // with a field error.
        waitFor(() -> rows(add, R.id.rcv_addHOliday).size() == 3);
        add.findViewById(R.id.btn_sub).performClick();
        assertEquals("Enter Holiday Name", ((EditText) add.findViewById(R.id.edt_holidaytitle)).getError().toString());
        // The month argument is zero-based, as DatePickerDialog takes it, so 2 is March and 6 is
        // July. Two adds on top of three seeded holidays give the 5 records checked next.
        addHoliday(add, 2, 10, "Holi");
        addHoliday(add, 6, 4, "Founders Day");
        assertEquals(5, backend.data.getAsJsonArray("holidays").size());

        NewHolidayActivity again = open(hub, R.id.layout_addholiday, NewHolidayActivity.class);
        waitFor(() -> rows(again, R.id.rcv_addHOliday).size() == 5);
        // The recent list's first row is the July holiday, numbered "1" with a day-month-year
        // date, and the March holiday is second.
        assertEquals(String.format("1   04-07-%d", YEAR), texts(again, R.id.rcv_addHOliday, R.id.txt_datenew).get(0));
        assertEquals("Holi", texts(again, R.id.rcv_addHOliday, R.id.txt_descnew).get(1));

        again.findViewById(R.id.btn_viewallholiday).performClick();
        ViewHolidayList list = next(again, ViewHolidayList.class);
        Spinner month = list.findViewById(R.id.spinner_monthholi);
        Spinner year = list.findViewById(R.id.spinner_yearholi);
        // Thirteen month entries means a placeholder plus twelve months, so position 3 below is
        // March and position 7 is July.
        waitFor(() -> month.getCount() == 13 && year.getAdapter() != null);
        assertEquals(String.valueOf(YEAR), year.getSelectedItem().toString());
        month.setSelection(3);
        list.findViewById(R.id.btn_goholi).performClick();
        waitFor(() -> rows(list, R.id.rcv_holidaylist).size() == 1);
        assertEquals("Holi", texts(list, R.id.rcv_holidaylist, R.id.txt_desc).get(0));
        // The week-off list for the chosen month is filled next to the holiday list. Every month
        // has at least four of each weekday, hence the lower bound.
        assertTrue(rows(list, R.id.rv_weekoffholi).size() >= 4);

        month.setSelection(7);
        list.findViewById(R.id.btn_goholi).performClick();
        waitFor(() -> texts(list, R.id.rcv_holidaylist, R.id.txt_desc).equals(List.of("Founders Day")));
    }

    @Test
    public void changedPasswordIsNeededForTheNextLogin() {
        Dashboard dashboard = loginAsAdmin();
        MasterActivity hub = masters(dashboard);
        ChangePasswordActivity screen = open(hub, R.id.layout_configuration, ChangePasswordActivity.class);
        // A wrong old password is refused by the server with a toast, and the screen stays open.
        passwords(screen, "wrong-old", "newpass1", "newpass1");
        waitFor(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // A mismatch and a too-short password are caught on the form with field errors, before any
        // request, so the stored password stays "admin@123".
        passwords(screen, "admin@123", "newpass1", "newpass2");
        assertEquals("New passwords do not match", ((EditText) screen.findViewById(R.id.edt_new2)).getError().toString());
        passwords(screen, "admin@123", "short", "short");
        assertEquals("Password must be of minimun 7 characters", ((EditText) screen.findViewById(R.id.edt_new1)).getError().toString());
        assertEquals("admin@123", backend.find("users", "userid", "1").get("password").getAsString());

        passwords(screen, "admin@123", "newpass1", "newpass1");
        waitFor(screen::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        // After a logout the old password is refused and only the new one reaches the dashboard,
        // which shows that the change was stored for the user.
        dashboard.findViewById(R.id.btn_logout).performClick();
        next(dashboard, LoginActivity.class);
        LoginActivity old = submitLogin("admin", "admin@123");
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        next(submitLogin("admin", "newpass1"), Dashboard.class);
    }

    @Test
    public void shiftFormRefusesMissingShiftAndHolidayResubmitKeepsTheDate() {
        MasterActivity hub = masters(loginAsAdmin());
        ShiftConfigurationActivity shift = open(hub, R.id.layout_addshift, ShiftConfigurationActivity.class);
        Spinner shifts = shift.findViewById(R.id.spinner_shift);
        waitFor(() -> shifts.getAdapter() != null && shifts.getCount() == 3);
        ((EditText) shift.findViewById(R.id.edt_adminingrace)).setText("7");
        ((EditText) shift.findViewById(R.id.edt_adminlograce)).setText("4");
        // No shift was selected, so the submit is refused with a toast and shift id "1" gets no
        // grace value.
        shift.findViewById(R.id.btn_submit).performClick();
        assertEquals("Select Shift", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.find("shifts", "id", "1").has("adminingrace"));

        // The shift list failed to load: the spinner has nothing selected.
        backend.on("getShift.php", request -> { throw new Exception("down"); });
        ShiftConfigurationActivity unloaded = open(hub, R.id.layout_addshift, ShiftConfigurationActivity.class);
        // The failed load is reported by a toast starting "HTTP 500", and it leaves the spinner
        // empty for the refused submit below.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("HTTP 500"));
        ((EditText) unloaded.findViewById(R.id.edt_adminingrace)).setText("7");
        ((EditText) unloaded.findViewById(R.id.edt_adminlograce)).setText("4");
        unloaded.findViewById(R.id.btn_submit).performClick();
        assertEquals("Select Shift", ShadowToast.getTextOfLatestToast());

        // Submit clears the title only, so a second holiday typed without picking a date takes
        // the date still shown.
        NewHolidayActivity holiday = open(hub, R.id.layout_addholiday, NewHolidayActivity.class);
        waitFor(() -> rows(holiday, R.id.rcv_addHOliday).size() == 3);
        // Month 4 is zero-based May. addHoliday resets toasts, so the wait below sees only the
        // second submit's toast.
        addHoliday(holiday, 4, 1, "May Day");
        submit(holiday, R.id.edt_holidaytitle, "Second", R.id.btn_sub);
        waitFor(() -> "Holiday added".equals(ShadowToast.getTextOfLatestToast()));
        // The backend keeps the date as year-month-day, taken from the date still set on the form.
        assertEquals(YEAR + "-05-01", backend.find("holidays", "holiday", "Second").get("date").getAsString());
    }

    @Test
    public void holidayScreensSurviveAFailedLoad() {
        MasterActivity hub = masters(loginAsAdmin());
        backend.on("getRecentHolidays.php", request -> { throw new Exception("down"); });
        backend.on("getYear.php", request -> { throw new Exception("down"); });
        NewHolidayActivity add = open(hub, R.id.layout_addholiday, NewHolidayActivity.class);
        // Taken right after open, this is the screen's loading dialog. The test needs it to close
        // even though the request failed.
        Dialog recent = ShadowDialog.getLatestDialog();
        waitFor(() -> !recent.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("HTTP 500"));

        add.findViewById(R.id.btn_viewallholiday).performClick();
        ViewHolidayList list = next(add, ViewHolidayList.class);
        Dialog years = ShadowDialog.getLatestDialog();
        Spinner month = list.findViewById(R.id.spinner_monthholi);
        waitFor(() -> !years.isShowing() && month.getCount() == 13);
        list.findViewById(R.id.btn_goholi).performClick();
        // With the year list failed, pressing Go refuses with a toast instead of querying.
        assertEquals("Select month and year", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void departmentDesignationAndPasswordScreensSurviveAFailedServer() {
        MasterActivity hub = masters(loginAsAdmin());
        backend.on("getDepartmentList.php", request -> { throw new Exception("down"); });
        open(hub, R.id.layout_adddept, DepartmentActivity.class);
        Dialog departments = ShadowDialog.getLatestDialog();
        waitFor(() -> !departments.isShowing());

        backend.on("getDesignation.php", request -> { throw new Exception("down"); });
        open(hub, R.id.layout_adddes, AddDesignation.class);
        Dialog designations = ShadowDialog.getLatestDialog();
        waitFor(() -> !designations.isShowing());

        backend.on("changePassword.php", request -> { throw new Exception("down"); });
        ChangePasswordActivity password = open(hub, R.id.layout_configuration, ChangePasswordActivity.class);
        passwords(password, "admin@123", "newpass1", "newpass1");
        // The dialog shown by the password submit must close on failure, and the screen must stay
        // open so that the user can retry.
        Dialog sending = ShadowDialog.getLatestDialog();
        waitFor(() -> !sending.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("HTTP 500"));
        assertFalse(password.isFinishing());
    }

    // ---- walking the screens ----

    private MasterActivity masters(Dashboard dashboard) {
        // The masters card on the dashboard starts MasterActivity, which next takes from the
        // dashboard.
        dashboard.findViewById(R.id.card_masters).performClick();
        return next(dashboard, MasterActivity.class);
    }

    private static <T extends Activity> T open(MasterActivity hub, int entry, Class<T> type) {
        // Clicks a hub entry and takes the activity of the given type that it started, as returned
        // by next.
        hub.findViewById(entry).performClick();
        return next(hub, type);
    }

    /** The designation screen once its list and the org locations have loaded. */
    private static AddDesignation openDesignations(MasterActivity hub) {
        AddDesignation screen = open(hub, R.id.layout_adddes, AddDesignation.class);
        Spinner locations = screen.findViewById(R.id.spinner_orglocation);
        // Waits for both the location spinner's adapter and at least one list row, since
        // pickLocations and row need them loaded.
        waitFor(() -> locations.getAdapter() != null && !rows(screen, R.id.rcv_des).isEmpty());
        return screen;
    }

    private static void pickLocations(AddDesignation screen, int... indexes) {
        // Tapping the location field opens a dialog. Its content view holds the checkbox list, and
        // the indexes follow the row order in that list.
        screen.findViewById(R.id.txt_orglocationAdd).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        List<View> locations = rows(dialog.findViewById(R.id.rcv_orglocation));
        for (int index : indexes) {
            locations.get(index).findViewById(R.id.checkboxOrg).performClick();
        }
        // The dialog's add button writes the ticked locations back to the form. Without it the
        // form keeps its previous selection.
        dialog.findViewById(R.id.btn_addOrgLocation).performClick();
    }

    private static void submit(Activity screen, int field, String text, int button) {
        ((EditText) screen.findViewById(field)).setText(text);
        // Only sets the text and clicks, so callers wait for the outcome themselves.
        screen.findViewById(button).performClick();
    }

    private static void addHoliday(NewHolidayActivity screen, int month, int day, String title) {
        screen.findViewById(R.id.img_date).performClick();
        // The date icon opens a DatePickerDialog, which becomes the latest dialog, and its
        // positive button applies the date.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(YEAR, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-looper work so the date-set callback updates the form before the
        // title is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        submit(screen, R.id.edt_holidaytitle, title, R.id.btn_sub);
        waitFor(() -> "Holiday added".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast so the next caller's wait for "Holiday added" cannot match this one.
        ShadowToast.reset();
    }

    private static void passwords(ChangePasswordActivity screen, String old, String new1, String new2) {
        ((EditText) screen.findViewById(R.id.edt_old)).setText(old);
        ((EditText) screen.findViewById(R.id.edt_new1)).setText(new1);
        // The two new-password fields are filled before submit sets the confirm field and presses
        // the button, so validation sees all three.
        submit(screen, R.id.edt_new2, new2, R.id.btn_submit);
    }

    private static List<View> rows(Activity screen, int recycler) {
        return rows(screen.findViewById(recycler));
    }

    /** The laid-out rows of a list. */
    private static List<View> rows(RecyclerView list) {
        // Measures at an exact 1080 by 8000 pixels and lays out, so the RecyclerView binds rows as
        // children. Only rows that fit in 8000 pixels are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> texts(Activity screen, int recycler, int text) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(screen, recycler)) {
            // Reads the given text view of each laid-out row, in row order.
            texts.add(((TextView) row.findViewById(text)).getText().toString());
        }
        return texts;
    }

    private static View row(Activity screen, int recycler, int text, String value) {
        for (View row : rows(screen, recycler)) {
            // Returns the first row whose text matches exactly, or fails the test with the missing
            // value.
            if (((TextView) row.findViewById(text)).getText().toString().equals(value)) {
                return row;
            }
        }
        throw new AssertionError("no row " + value);
    }
}
