/*
 * Tests of the employee screens: the status tabs with counts and pull-to-refresh, name search, the
 * employee view with its terminals and face templates, the face list, and list screens opened
 * straight from an intent. Helpers walk login, the dashboard and the masters screen to each
 * screen. tab selects a page and returns its list once rows arrive; pull calls the
 * SwipeRefreshLayout's registered listener; rows lays a list out at a fixed size so its children
 * can be read. Faces live in the backend's employee records and in the static
 * ConstantValues.personList, which is cleared before each test. The employee's picture is checked
 * by the colour of its centre pixel.
 */
package com.teltetix.aboxadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltetix.aboxadmin.Utils.ConstantValues;
import com.teltetix.aboxadmin.activity.ActiveEmployeeActivity;
import com.teltetix.aboxadmin.activity.EmpExistActivity;
import com.teltetix.aboxadmin.activity.EmployeeFaceListActivity;
import com.teltetix.aboxadmin.activity.EmployeeList;
import com.teltetix.aboxadmin.activity.InactiveEmployeeActivity;
import com.teltetix.aboxadmin.activity.MasterActivity;
import com.teltetix.aboxadmin.activity.NewEmployeeList;
import com.teltetix.aboxadmin.activity.SearchEmployeeActivity;
import com.teltetix.aboxadmin.activity.ViewEmployeeActivity;
import com.teltetix.aboxadmin.adapter.OrgAdapter;
import com.teltetix.aboxadmin.facerecognition.Person;
import com.teltetix.aboxadmin.model.OrgModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmployeesTest extends AppHost {
    /**
     * Ravi Kumar's two face images start with these centre colours: amber is shown while face 1
     * exists, teal once it is removed.
     */
    private static final int AMBER_FACE = Color.rgb(230, 160, 60), TEAL_FACE = Color.rgb(40, 150, 140);

    @Before
    public void forgetFaces() {
        // The list is static, so without this step templates downloaded in an earlier test would
        // change the counts waited for here.
        ConstantValues.personList.clear();
    }

    @Test
    public void tabsShowTheCountsListEachStatusAndPullReloads() throws Exception {
        NewEmployeeList tabs = employeeTabs();
        TabLayout bar = tabs.findViewById(R.id.tablayout_emplist);
        // Three active, one inactive and one left employee are reflected in the tab labels.
        assertEquals("Active(3) Inactive(1) Left(1)",
                bar.getTabAt(0).getText() + " " + bar.getTabAt(1).getText() + " " + bar.getTabAt(2).getText());
        assertEquals(Arrays.asList("Ravi Kumar", "Meena Das", "Arjun Rao"), names(tab(tabs, 0)));
        assertEquals(Arrays.asList("Kiran Shah"), names(tab(tabs, 1)));
        RecyclerView left = tab(tabs, 2);
        assertEquals(Arrays.asList("Lata Iyer"), names(left));

        // Employee 4, Kiran Shah, is set to status "2" (left); after the pull, the Left tab lists
        // her before Lata Iyer.
        backend.find("employees", "id", "4").addProperty("status", "2");
        pull((SwipeRefreshLayout) left.getParent());
        waitFor(() -> names(left).equals(Arrays.asList("Kiran Shah", "Lata Iyer")));
    }

    @Test
    public void searchPicksANameAndGoShowsItsRowWhichOpensTheEmployee() {
        MasterActivity hub = masters();
        hub.findViewById(R.id.layout_searchemp).performClick();
        SearchEmployeeActivity search = next(hub, SearchEmployeeActivity.class);
        AutoCompleteTextView name = search.findViewById(R.id.auto_empname);
        waitFor(() -> name.getAdapter() != null);
        name.setText("Mee");
        // Typing "Mee" filters the suggestions down to the one name that contains it.
        waitFor(() -> name.getAdapter().getCount() == 1);
        name.performClick();
        // The click shows the suggestion popup, and the commit that follows takes its first entry.
        assertTrue(name.isPopupShowing());
        name.onCommitCompletion(new CompletionInfo(0, 0, null)); // the suggestion, tapped
        assertEquals("Meena Das", name.getText().toString());

        search.findViewById(R.id.btn_go).performClick();
        RecyclerView list = search.findViewById(R.id.rv_emp);
        assertEquals(Arrays.asList("Meena Das"), names(list));
        // The row's txt_emptype shows the employee code E002 rather than a type.
        assertEquals(Arrays.asList("E002"), texts(list, R.id.txt_emptype));
        rows(list).get(0).performClick();
        ViewEmployeeActivity view = next(search, ViewEmployeeActivity.class);
        waitFor(() -> text(view, R.id.txt_name).equals("Meena Das"));
        // The view opened from the search row shows employee id "2", so the row passed Meena Das's
        // id on.
        assertEquals("2", text(view, R.id.txt_empid));
    }

    @Test
    public void viewEmployeeShowsDetailsFaceTerminalsAndDownloadsTheTemplates() {
        ViewEmployeeActivity view = viewRavi();
        assertEquals("1", text(view, R.id.txt_empid));
        assertEquals("9000000001", text(view, R.id.txt_mobile));
        assertEquals("Operator", text(view, R.id.txt_designation));
        assertEquals("Active", text(view, R.id.txt_status));
        // The centre pixel is amber, so the view shows face 1, the first of the two.
        assertEquals(AMBER_FACE, centre(view));

        RecyclerView terminals = view.findViewById(R.id.recycler_orglog);
        // Terminals load through their own request, so the adapter appears later than the details.
        waitFor(() -> terminals.getAdapter() != null);
        // The terminals of Ravi's org location (Head Office); Warehouse Dock and Plant Floor are elsewhere.
        assertEquals(Arrays.asList("Gate Terminal", "Canteen"), texts(terminals, R.id.txt_terminal));

        // DownloadDataWorker, through the WorkManager the app initialises.
        waitFor(() -> ConstantValues.personList.size() == 2);
        // Each downloaded person is employee 1 with a 256-entry template; two entries means one
        // per stored face.
        for (Person person : ConstantValues.personList) {
            assertEquals("1 Ravi Kumar 256", person.empid + " " + person.name + " " + person.templates.length);
        }
    }

    @Test
    public void facesListRemovesOneAndAddsOneAndViewEmployeeReloadsTheCount() throws IOException {
        ViewEmployeeActivity view = viewRavi();
        // The view passes the face count from its latest details reply, "2" at first.
        EmployeeFaceListActivity faces = openFaces(view, "2");
        RecyclerView list = faces.findViewById(R.id.rv_empface);
        waitFor(() -> rows(list).size() == 2);
        // Removing row 0 deletes face 1 on the backend and leaves only face 2.
        remove(list, 0);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("[\"2\"]", faceIds());
        backTo(view, faces);
        // After the view reloads, its picture comes from the remaining face, so the centre turns
        // teal.
        assertEquals(TEAL_FACE, centre(view));

        EmployeeFaceListActivity again = openFaces(view, "1");
        RecyclerView shown = again.findViewById(R.id.rv_empface);
        waitFor(() -> rows(shown).size() == 1);
        // The count text shows the number of faces the list holds.
        assertEquals("Faces: 1", text(again, R.id.txt_count));
        pick(again, picture(true));
        waitFor(() -> rows(shown).size() == 2);
        assertEquals("Faces: 2", text(again, R.id.txt_count));
        // The new face gets the next id, "3", after face 2.
        assertEquals("[\"2\",\"3\"]", faceIds());
        backTo(view, again);
        // The reloaded details now report two faces, and the next opening of the list must pass
        // "2" again.
        openFaces(view, "2");
    }

    @Test
    public void blankPictureAndAFaceRemovedMeanwhileChangeNothing() throws IOException {
        EmployeeFaceListActivity faces = openFaces(viewRavi(), "2");
        RecyclerView list = faces.findViewById(R.id.rv_empface);
        waitFor(() -> rows(list).size() == 2);
        pick(faces, picture(false));
        // A blank picture is refused, and the stored faces are unchanged.
        assertEquals("No face detected!", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"1\",\"2\"]", faceIds());

        // Face 1 is deleted on the backend while the list still shows it, so the delete from the
        // list refers to a face that no longer exists.
        backend.find("employees", "id", "1").getAsJsonArray("faces").remove(0);
        remove(list, 0);
        waitFor(() -> "No such face".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"2\"]", faceIds());
        // Nothing changed through this list, so its result stays RESULT_CANCELED and the view
        // would not reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(faces).getResultCode());
    }

    /**
     * Nothing in the app starts these four screens (their starters are not in the first commit),
     * so they are opened here, after a login, with the extras their onCreate reads.
     */
    @Test
    public void screensWithoutStartersShowTheStandInsRows() {
        loginAsAdmin();
        // The extras are the ones EmployeeList's onCreate reads: status, update flag, count, admin
        // locations, filters and payroll location.
        EmployeeList byCode = open(EmployeeList.class, new Intent().putExtra("active", "1").putExtra("update", "true")
                .putExtra("activecount", "3").putExtra("adminOrglocation", "1,2").putExtra("filter_type", "")
                .putExtra("filter_detail_type", "").putExtra("payroll_location", "1"));
        // The title joins the status word with the activecount extra.
        assertEquals("Active Employee(3)", byCode.getTitle().toString());
        RecyclerView codes = byCode.findViewById(R.id.rv_emp);
        waitFor(() -> names(codes).size() == 3);
        ((EditText) byCode.findViewById(R.id.edt_search)).setText("e002");
        assertEquals(Arrays.asList("Meena Das"), names(codes));
        rows(codes).get(0).performClick();
        // The tapped row opens the view with the row's employee id.
        assertEquals("2", next(byCode, ViewEmployeeActivity.class).getIntent().getStringExtra("empid"));

        ActiveEmployeeActivity active = open(ActiveEmployeeActivity.class, new Intent().putExtra("active", "3"));
        assertEquals("Active Employee(3)", text(active, R.id.activity_name));
        RecyclerView actives = active.findViewById(R.id.rcv_active);
        waitFor(() -> names(actives).size() == 3);
        ((EditText) active.findViewById(R.id.edt_searchact)).setText("ar");
        assertEquals(Arrays.asList("Ravi Kumar", "Arjun Rao"), names(actives));

        InactiveEmployeeActivity inactive = open(InactiveEmployeeActivity.class, new Intent().putExtra("inactive", "1"));
        assertEquals("Inactive Employee(1)", text(inactive, R.id.activity_name));
        waitFor(() -> names(inactive.findViewById(R.id.rcv_inactive)).equals(Arrays.asList("Kiran Shah")));

        EmpExistActivity exists = open(EmpExistActivity.class, new Intent().putExtra("empid", "2"));
        waitFor(() -> text(exists, R.id.txt_name).equals("Meena Das"));
        // Employee id "0" selects the multiple-faces message, and the name line is hidden.
        EmpExistActivity several = open(EmpExistActivity.class, new Intent().putExtra("empid", "0"));
        assertEquals("\nMultiple Faces Detected\nPlease Try Again!\n", text(several, R.id.txt_msg));
        assertEquals(View.GONE, several.findViewById(R.id.txt_name).getVisibility());
    }

    @Test
    public void employeeListByCodeTitlesByStatusAndUpdateFalseOpensNothing() {
        loginAsAdmin();
        // Status "2" gives the Left title and lists only Lata Iyer.
        EmployeeList left = open(EmployeeList.class, new Intent().putExtra("active", "2").putExtra("update", "")
                .putExtra("activecount", "1").putExtra("adminOrglocation", "1,2").putExtra("payroll_location", "1"));
        assertEquals("Left Employee(1)", left.getTitle().toString());
        waitFor(() -> names(left.findViewById(R.id.rv_emp)).equals(Arrays.asList("Lata Iyer")));

        // No status: every employee of the location; "update" false: a picker whose rows open nothing.
        EmployeeList picker = open(EmployeeList.class, new Intent().putExtra("active", "").putExtra("update", "false")
                .putExtra("adminOrglocation", "2").putExtra("payroll_location", "1"));
        // With an empty status and no count extra, the title reads "Active Employee" with no
        // number.
        assertEquals("Active Employee", picker.getTitle().toString());
        RecyclerView all = picker.findViewById(R.id.rv_emp);
        // Location "2" holds Arjun Rao and Lata Iyer, and both are listed whatever their status.
        waitFor(() -> names(all).equals(Arrays.asList("Arjun Rao", "Lata Iyer")));
        // Starts already queued, such as the permission request, are drained so the null check
        // below sees only what the row click starts.
        while (shadowOf(picker).getNextStartedActivity() != null) {
            // the dashboard's permission request
        }
        rows(all).get(0).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void employeeTabsStopLoadingAndSayWhyWhenAReloadFails() throws Exception {
        NewEmployeeList tabs = employeeTabs();
        List<RecyclerView> lists = Arrays.asList(tab(tabs, 0), tab(tabs, 1), tab(tabs, 2));
        // A reply that reports success but has a string where the data object should be is the
        // third failure kind.
        JsonObject malformed = new JsonObject();
        malformed.addProperty("status", "success");
        malformed.addProperty("data", "none");
        // Three failure kinds in turn: a thrown exception (an error response), an explicit
        // failure, and the malformed success.
        List<Backend.Endpoint> replies = Arrays.asList(request -> {
            throw new Exception("down");
        }, request -> Backend.failure("No records"), request -> malformed);
        for (Backend.Endpoint reply : replies) {
            backend.on("getEmployeeBeta.php", reply);
            for (RecyclerView list : lists) {
                SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
                // Refreshing is set on before the pull, so the assertion below proves the screen
                // turns it off on failure.
                swipe.setRefreshing(true);
                ShadowToast.reset();
                pull(swipe);
                // Every failure must show a toast, close the progress dialog and stop the spinner,
                // on all three tabs.
                waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                assertFalse(swipe.isRefreshing());
            }
        }
    }

    @Test
    public void listScreensSurviveAFailedLoadASearchBeforeAnyRowsAndAMissingExtra() throws Exception {
        loginAsAdmin();
        // Both the count and list requests fail, so each screen opens with no rows.
        backend.on("getTotalEmp.php", request -> {
            throw new Exception("down");
        });
        backend.on("getEmployeeBeta.php", request -> {
            throw new Exception("down");
        });
        ShadowToast.reset();
        // Only the status and count extras are given; the location and update extras stay unset.
        EmployeeList byCode = open(EmployeeList.class, new Intent().putExtra("active", "1").putExtra("activecount", "3"));
        assertEquals("Active Employee(3)", byCode.getTitle().toString());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ((EditText) byCode.findViewById(R.id.edt_search)).setText("e0");

        ActiveEmployeeActivity active = open(ActiveEmployeeActivity.class, new Intent().putExtra("active", "3"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) active.findViewById(R.id.edt_searchact)).setText("ar");
        InactiveEmployeeActivity inactive = open(InactiveEmployeeActivity.class, new Intent().putExtra("inactive", "1"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // With an explicit failure, the server's message reaches the toast on both the active and
        // inactive screens.
        backend.on("getEmployeeBeta.php", request -> Backend.failure("No records"));
        for (SwipeRefreshLayout swipe : Arrays.<SwipeRefreshLayout>asList(active.findViewById(R.id.swip_actemp),
                inactive.findViewById(R.id.swip_inactemp))) {
            swipe.setRefreshing(true);
            pull(swipe);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("No records", ShadowToast.getTextOfLatestToast());
            assertFalse(swipe.isRefreshing());
        }
    }

    @Test
    public void viewEmployeeSurvivesAFailedDetailsLoadAndTerminalRowsRebindTheirIcons() {
        loginAsAdmin();
        backend.on("getEmployeeByIdBeta.php", request -> {
            throw new Exception("down");
        });
        ViewEmployeeActivity view = open(ViewEmployeeActivity.class, new Intent().putExtra("empid", "1"));
        // Tapping edit face before the details arrive, and again after they failed, must not crash
        // the screen.
        view.findViewById(R.id.btn_editface).performClick(); // before the details
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        view.findViewById(R.id.btn_editface).performClick(); // after they failed

        RecyclerView terminals = view.findViewById(R.id.recycler_orglog);
        waitFor(() -> terminals.getAdapter() != null);
        OrgAdapter adapter = (OrgAdapter) terminals.getAdapter();
        // The holder is created and bound by hand so one row can be bound twice.
        OrgAdapter.myViewHolder row = adapter.onCreateViewHolder(terminals, 0);
        ImageView profile = row.itemView.findViewById(R.id.img_profile), face = row.itemView.findViewById(R.id.img_face);
        adapter.onBindViewHolder(row, 0);
        // The first terminal's images load asynchronously, so the test waits for both drawables.
        waitFor(() -> profile.getDrawable() != null && face.getDrawable() != null);
        // Gson builds a terminal with only a name, so its image fields are unset.
        adapter.filterList(new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"name\":\"New Terminal\"}", OrgModel.class))));
        adapter.onBindViewHolder(row, 0);
        // Rebinding the same holder to that terminal clears both images, so a reused row does not
        // keep the previous terminal's icons.
        assertNull(profile.getDrawable());
        assertNull(face.getDrawable());
    }

    // ---- walking the screens ----

    private MasterActivity masters() {
        Activity dashboard = loginAsAdmin();
        dashboard.findViewById(R.id.card_masters).performClick();
        return next(dashboard, MasterActivity.class);
    }

    private NewEmployeeList employeeTabs() {
        MasterActivity hub = masters();
        hub.findViewById(R.id.layout_viewemp).performClick();
        NewEmployeeList tabs = next(hub, NewEmployeeList.class);
        // The three tabs are added once the counts reply arrives.
        waitFor(() -> ((TabLayout) tabs.findViewById(R.id.tablayout_emplist)).getTabCount() == 3);
        return tabs;
    }

    /** Selects a tab and returns its list once the rows have arrived. */
    private static RecyclerView tab(NewEmployeeList tabs, int index) {
        ((TabLayout) tabs.findViewById(R.id.tablayout_emplist)).getTabAt(index).select();
        // Idling lets the pager create the selected page's fragment before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        // The inactive page uses its own list id; the active and left pages share rcv_emplist.
        RecyclerView list = page.findViewById(index == 1 ? R.id.rcv_inactemp : R.id.rcv_emplist);
        // The wait needs at least one row, so this helper only suits tabs that have employees.
        waitFor(() -> !names(list).isEmpty());
        return list;
    }

    /** A pull on the list: the refresh listener the screen registered (Robolectric does not drag). */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Robolectric does not perform the drag, so the private listener field is read and called
        // the way a finished pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Masters -> Employee List -> Active tab -> Ravi Kumar, with his details shown. */
    private ViewEmployeeActivity viewRavi() {
        NewEmployeeList tabs = employeeTabs();
        // Ravi Kumar is the first row of the Active tab.
        rows(tab(tabs, 0)).get(0).performClick();
        ViewEmployeeActivity view = next(tabs, ViewEmployeeActivity.class);
        // Waiting for his name means the details reply, with its face image, has been applied.
        waitFor(() -> text(view, R.id.txt_name).equals("Ravi Kumar"));
        return view;
    }

    /** Faces, checking the count the view hands over (the one its last details reply held). */
    private static EmployeeFaceListActivity openFaces(ViewEmployeeActivity view, String count) {
        view.findViewById(R.id.btn_editface).performClick();
        EmployeeFaceListActivity faces = next(view, EmployeeFaceListActivity.class);
        assertEquals(count, faces.getIntent().getStringExtra("empfacecount"));
        return faces;
    }

    /** Back from the faces list: its result goes to the view, which reloads the details. */
    private static void backTo(ViewEmployeeActivity view, EmployeeFaceListActivity faces) {
        assertEquals(Activity.RESULT_OK, shadowOf(faces).getResultCode());
        // The result is sent back with the intent that started the face list, which the view
        // matches to its request before reloading.
        shadowOf(view).receiveResult(faces.getIntent(), Activity.RESULT_OK, null);
        // The reload is complete once the view's progress dialog closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void remove(RecyclerView faces, int row) {
        // The remove icon opens a confirmation, and the positive button carries out the delete.
        rows(faces).get(row).findViewById(R.id.img_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Add Face, and the gallery hands back the picture. */
    private static void pick(Activity faces, Uri picture) {
        ShadowToast.reset();
        faces.findViewById(R.id.btn_addface).performClick();
        // The face list starts the gallery chooser for a result, and the picture's URI comes back
        // as that result's data.
        Intent chooser = shadowOf(faces).getNextStartedActivityForResult().intent;
        shadowOf(faces).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 64x64 PNG: white, with a dark square when it shows a face. */
    private static Uri picture(boolean face) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (face) {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(70, 40, 30));
            // The brown square marks a face picture; without it the picture stays plain white.
            new Canvas(bitmap).drawRect(16, 12, 48, 52, paint);
        }
        // The file is named after the flag, so each kind of picture has its own file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), face + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private String faceIds() {
        JsonArray ids = new JsonArray();
        // The ids of employee 1's stored faces, as a JSON array string in stored order.
        backend.find("employees", "id", "1").getAsJsonArray("faces").forEach(f -> ids.add(f.getAsJsonObject().get("id")));
        return ids.toString();
    }

    private static int centre(ViewEmployeeActivity view) {
        Bitmap face = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.img_employee)).getDrawable()).getBitmap();
        // The centre pixel falls inside the face image's own colour, which identifies the face
        // shown.
        return face.getPixel(face.getWidth() / 2, face.getHeight() / 2);
    }

    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        // setClass gives the intent the activity's component, so any extras put on it are kept as
        // built.
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The laid-out rows of a list. */
    private static List<View> rows(RecyclerView list) {
        // A 1080 by 4000 layout makes every row a child, since the RecyclerView only lays out rows
        // that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> names(RecyclerView list) {
        // Each row's txtrcv_name holds the employee name.
        return texts(list, R.id.txtrcv_name);
    }
}
