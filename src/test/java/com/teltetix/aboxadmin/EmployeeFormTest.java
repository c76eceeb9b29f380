/*
 * Tests of the add and edit employee form: face enrolment from a gallery result, field validation,
 * the active-employee limit, and what the backend stores after submit. masters and openForm walk
 * from login through the dashboard and the masters screen, then wait until all nine lookup
 * spinners have adapters. fill sets the text fields, spinner positions and ticked shift and
 * location rows, and pick returns a PNG URI as the result of the chooser the form starts.
 * ConstantValues.personList is static and is cleared before each test, yet within a test it keeps
 * earlier enrolments, which the duplicate-face case depends on.
 */
package com.teltetix.aboxadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltetix.aboxadmin.Utils.ConstantValues;
import com.teltetix.aboxadmin.activity.AddEmployeeActivity;
import com.teltetix.aboxadmin.activity.MasterActivity;
import com.teltetix.aboxadmin.activity.ViewEmployeeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics put the drawn disc into the saved PNG, so the form decodes a picture that really
 * differs from a blank one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmployeeFormTest extends AppHost {

    @Before
    public void forgetFaces() {
        // The list is static, so without this step faces enrolled in an earlier test would still
        // be there for the duplicate check.
        ConstantValues.personList.clear();
    }

    @Test
    public void newEmployeeIsAddedWithFaceShiftsAndLocations() throws IOException {
        AddEmployeeActivity form = openForm(masters());
        // The disc picture is accepted and enrolled before any field is filled, so face and form
        // data are independent steps.
        pick(form, picture("round", true));
        assertEquals("Person enrolled!", ShadowToast.getTextOfLatestToast());
        fill(form, "Nisha Pillai");
        form.findViewById(R.id.btn_submit).performClick();
        // The form finishes only after the save reply, so the test polls isFinishing instead of
        // checking right after the click.
        waitFor(form::isFinishing);
        assertEquals("Employee added", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The backend holds five employees, so the new one gets id "6".
        JsonObject saved = backend.find("employees", "id", "6");
        assertEquals("Nisha Pillai", saved.get("name").getAsString());
        assertEquals("9876543210", saved.get("mobno").getAsString());
        // fill's choices as stored: spinner4 position 1 gives gender "1", spinner position 2 gives
        // designation "2", shift rows 0 and 1 give "1,2", location rows 0 and 2 give "1,3", and
        // department position 3 gives "3".
        assertEquals("1", saved.get("gender").getAsString());
        assertEquals("2", saved.get("designation_id").getAsString());
        assertEquals("1,2", saved.get("shift_type_id").getAsString());
        assertEquals("1,3", saved.get("orglocation").getAsString());
        assertEquals("3", saved.get("department").getAsString());
        // Status is "1" because fill never touches the status spinner, and the limit is not
        // reached here.
        assertEquals("1", saved.get("status").getAsString());
        assertEquals(1, saved.getAsJsonArray("faces").size());
        // One face entry with a non-empty template is stored for the enrolled picture.
        assertFalse(saved.getAsJsonArray("faces").get(0).getAsJsonObject().get("template").getAsString().isEmpty());
    }

    @Test
    public void blankPictureMissingNameAndSameFaceAgainAreRefused() throws IOException {
        MasterActivity hub = masters();
        AddEmployeeActivity first = openForm(hub);
        // A white picture is refused with a toast and enrols nothing, so the next pick on the same
        // form still works.
        pick(first, picture("blank", false));
        assertEquals("No face detected!", ShadowToast.getTextOfLatestToast());
        pick(first, picture("round", true));
        // An empty name is caught before any request; the error is set on the name field and the
        // form stays open.
        fill(first, "");
        first.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter First Name", ((EditText) first.findViewById(R.id.edt_userfname)).getError().toString());
        ((EditText) first.findViewById(R.id.edt_userfname)).setText("Nisha Pillai");
        first.findViewById(R.id.btn_submit).performClick();
        waitFor(first::isFinishing);

        AddEmployeeActivity second = openForm(hub);
        waitFor(() -> ConstantValues.personList.size() == 3); // Ravi Kumar's two seeded faces and this one
        // The same disc picture matches the face enrolled by the first form, so a dialog naming
        // the existing employee opens instead of an enrolment.
        pick(second, picture("round", true));
        AlertDialog exists = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Employee already exists", shadowOf(exists).getTitle().toString());
        assertEquals("Nisha Pillai", shadowOf(exists).getMessage().toString());
        fill(second, "Nisha Copy");
        // With no enrolled face the submit is refused with "Add face", and the employee count
        // stays at six: five to start with plus Nisha Pillai.
        second.findViewById(R.id.btn_submit).performClick();
        assertEquals("Add face", ShadowToast.getTextOfLatestToast());
        assertEquals(6, backend.data.getAsJsonArray("employees").size());
    }

    @Test
    public void activeStatusBeyondTheLimitOpensTheLimitDialogAndSavesInactive() throws IOException {
        // Three employees are already active, so lowering the limit to 3 means a new active
        // employee would go past it.
        backend.data.getAsJsonArray("limits").get(0).getAsJsonObject().addProperty("max_active_employees", "3");
        AddEmployeeActivity form = openForm(masters());
        // The wait needs a dialog that contains txt_msg, because the progress dialog is also the
        // latest dialog for a while.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals("Employee limit reached: at most 3 active employees", ((TextView) limit.findViewById(R.id.txt_msg)).getText().toString());
        // Confirming the limit dialog moves the status spinner to Inactive.
        limit.findViewById(R.id.btn_ok).performClick();
        Spinner status = form.findViewById(R.id.spinner2);
        assertEquals("Inactive", status.getSelectedItem().toString());

        pick(form, picture("round", true));
        fill(form, "Nisha Pillai");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(form::isFinishing);
        // Since the status spinner now reads Inactive, the saved record carries status "0".
        assertEquals("0", backend.find("employees", "id", "6").get("status").getAsString());
    }

    @Test
    public void editFromViewEmployeeLoadsTheFormAndUpdatesTheMobile() {
        // Logging in first stores the session that ViewEmployeeActivity's request needs.
        loginAsAdmin();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ViewEmployeeActivity.class).putExtra("empid", "2");
        ViewEmployeeActivity view = Robolectric.buildActivity(ViewEmployeeActivity.class, open).setup().get();
        waitFor(() -> text(view, R.id.txt_name).equals("Meena Das"));
        assertEquals("Supervisor", text(view, R.id.txt_designation));
        assertEquals("Active", text(view, R.id.txt_status));

        view.findViewById(R.id.btn_edit).performClick();
        AddEmployeeActivity form = next(view, AddEmployeeActivity.class);
        // "Update" on the button shows edit mode, and a shift text other than the placeholder
        // shows the shift list has been matched; both must hold before reading fields.
        waitFor(() -> text(form, R.id.btn_submit).equals("Update") && !text(form, R.id.txt_shiftadd).equals("--Select--"));
        // Spinner selections reach their listeners only after a layout pass, which settle
        // provides.
        settle();
        assertEquals("9000000002", text(form, R.id.edt_mobile));
        assertEquals("Female", ((Spinner) form.findViewById(R.id.spinner4)).getSelectedItem().toString());
        assertEquals("Supervisor", ((Spinner) form.findViewById(R.id.spinner)).getSelectedItem().toString());
        // Each selected shift name is placed between newlines, so the one stored shift shows as
        // "\nGeneral\n".
        assertEquals("\nGeneral\n", text(form, R.id.txt_shiftadd));
        // The date of birth is shown as day-month-year without zero padding, and below it is sent
        // back as padded year-month-day.
        assertEquals("30-8-1992", text(form, R.id.txt_dob));

        ((EditText) form.findViewById(R.id.edt_mobile)).setText("9111111111");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(form::isFinishing);
        JsonObject saved = backend.find("employees", "id", "2");
        assertEquals("9111111111", saved.get("mobno").getAsString());
        assertEquals("Meena Das", saved.get("name").getAsString());
        assertEquals("1992-08-30", saved.get("dob").getAsString());
        assertEquals("1", saved.get("status").getAsString());
        // Employee 2 has no faces, and an edit without a picked picture adds none.
        assertEquals(0, saved.getAsJsonArray("faces").size());
    }

    @Test
    public void editKeepsTheStoredDesignationWhenItsListComesLastAndAFailedSaveClosesTheDialog() throws Exception {
        loginAsAdmin();
        // Opening the form directly with isEdit "1" skips the view screen, so the test can control
        // the order of replies.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddEmployeeActivity.class).putExtra("empid", "2").putExtra("isEdit", "1");
        AddEmployeeActivity form = Robolectric.buildActivity(AddEmployeeActivity.class, edit).setup().get();
        waitFor(() -> text(form, R.id.btn_submit).equals("Update") && !text(form, R.id.txt_shiftadd).equals("--Select--"));
        settle();
        // The designation list, arriving after the details.
        Field designations = AddEmployeeActivity.class.getDeclaredField("GetDesignationConstant");
        designations.setAccessible(true);
        // A designation reply delivered after the details must still select the stored designation
        // rather than reset the spinner to its first entry.
        form.Success(retrofit2.Response.success(ResponseBody.create(MediaType.get("application/json"), "{\"status\":\"success\","
                + "\"data\":{\"designation\":[{\"id\":\"1\",\"designation\":\"Operator\"},{\"id\":\"2\",\"designation\":\"Supervisor\"}]}}")),
                designations.getInt(form));
        settle();
        assertEquals("Supervisor", ((Spinner) form.findViewById(R.id.spinner)).getSelectedItem().toString());

        JsonObject[] sent = new JsonObject[1];
        // The handler records the request and then throws, so the backend answers with an error
        // after the request has been captured.
        backend.on("addEmployeeBeta.php", request -> {
            sent[0] = request;
            throw new Exception("down");
        });
        form.findViewById(R.id.btn_submit).performClick();
        // After the failed save the progress dialog is dismissed, not left showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2", sent[0].get("designation").getAsString());
        // The toast carries the HTTP status of the failure, and the form stays open so the edit
        // can be sent again.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("500"));
        assertFalse(form.isFinishing());
    }

    // ---- walking the form ----

    private MasterActivity masters() {
        Activity dashboard = loginAsAdmin();
        dashboard.findViewById(R.id.card_masters).performClick();
        return next(dashboard, MasterActivity.class);
    }

    /** Masters -> Add employee, once every lookup list has arrived. */
    private static AddEmployeeActivity openForm(MasterActivity hub) {
        // Tapping Add employee on the masters screen starts the form, which then requests each
        // lookup list.
        hub.findViewById(R.id.layout_addemp).performClick();
        AddEmployeeActivity form = next(hub, AddEmployeeActivity.class);
        int[] spinners = {R.id.spinner, R.id.spinner1, R.id.spinner3, R.id.spinner_orglocation, R.id.spinner_dept,
                R.id.spinner_branch, R.id.spinner_subbranch, R.id.spinner_payroll, R.id.spinner_payscale};
        // Every lookup spinner must have an adapter before fill sets positions; an unset adapter
        // would make setSelection meaningless.
        waitFor(() -> {
            for (int id : spinners) {
                if (((Spinner) form.findViewById(id)).getAdapter() == null) {
                    return false;
                }
            }
            return true;
        });
        settle();
        return form;
    }

    /** Lets the form lay out, so spinner selections reach their listeners. */
    private static void settle() {
        // idleFor runs the main looper's tasks, including those posted with delays up to 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Everything but the photo: shifts General and Night, locations Head Office and Warehouse. */
    private static void fill(AddEmployeeActivity form, String name) {
        ((EditText) form.findViewById(R.id.edt_userfname)).setText(name);
        ((EditText) form.findViewById(R.id.edt_mobile)).setText("9876543210");
        ((EditText) form.findViewById(R.id.edt_address)).setText("5 River Road");
        // The positions index each spinner's list, and the expected ids in the first test follow
        // from them.
        select(form, R.id.spinner4, 1);
        select(form, R.id.spinner, 2);
        select(form, R.id.spinner_dept, 3);
        select(form, R.id.spinner_branch, 1);
        select(form, R.id.spinner_subbranch, 1);
        select(form, R.id.spinner_payroll, 1);
        select(form, R.id.spinner_payscale, 1);
        // Shift rows 0 and 1, then location rows 0 and 2, are ticked through their selection
        // dialogs.
        tick(form, R.id.txt_shiftadd, R.id.rcv_shift, R.id.checkbox, R.id.btn_addShift, 0, 1);
        tick(form, R.id.txt_orglocationAdd, R.id.rcv_orglocation, R.id.checkboxOrg, R.id.btn_addOrgLocation, 0, 2);
        settle();
    }

    private static void select(Activity form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
    }

    /** Opens a selection dialog, ticks the rows and confirms. */
    private static void tick(Activity form, int field, int list, int box, int confirm, int... rows) {
        form.findViewById(field).performClick();
        // The dialog's content view holds the list and the confirm button, so each lookup starts
        // from it.
        View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        RecyclerView recycler = dialog.findViewById(list);
        // Measuring and laying out at a fixed size makes the dialog's rows into children that can
        // be clicked.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        for (int row : rows) {
            recycler.getChildAt(row).findViewById(box).performClick();
        }
        // Confirming writes the ticked rows into the field the dialog was opened from.
        dialog.findViewById(confirm).performClick();
    }

    /** A 64x64 PNG in the app's files: white, with a dark disc when it shows a face. */
    private static Uri picture(String name, boolean face) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Only the face picture gets the brown disc; the blank one stays plain white.
        if (face) {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(90, 60, 40));
            new Canvas(bitmap).drawCircle(32, 30, 18, paint);
        }
        // Each name gets its own file, so a blank and a face picture in one test do not overwrite
        // each other.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Add Face, and the gallery hands back the picture. */
    private static void pick(AddEmployeeActivity form, Uri picture) {
        // Clearing toasts first means the assertions after a pick see only the toast this pick
        // produced.
        ShadowToast.reset();
        form.findViewById(R.id.btn_face).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        // The form must start a chooser intent; its result is then sent back carrying the
        // picture's URI as data.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        // Idling runs the decoding and enrolment work the result starts before the caller checks
        // toasts or dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
