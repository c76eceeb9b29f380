/*
 * Robolectric tests for four things: the device list reached from the dashboard menu, the
 * notification database, the recognition score view and the image screen. The device tests log in
 * through AppHost, open the list through devices(), and compare each laid-out row with assertRow.
 * To drive the empty and refused cases, the backend's tables are changed before the screen is
 * opened. That order matters, because the list request is sent when the screen is created. The
 * other three tests build their object directly and check what it stores, draws or shows.
 */
package com.teltetix.aboxadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.teltetix.aboxadmin.Database.DatabaseHelper;
import com.teltetix.aboxadmin.activity.Dashboard;
import com.teltetix.aboxadmin.activity.DeviceInfoActivity;
import com.teltetix.aboxadmin.activity.ShowActivity;
import com.teltetix.aboxadmin.model.NotificationModel;
import com.teltetix.aboxadmin.tensorflow.customview.RecognitionScoreView;
import com.teltetix.aboxadmin.tensorflow.tflite.SimilarityClassifier.Recognition;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest extends AppHost {

    /**
     * The tall screen qualifier gives the RecyclerView room for all three rows, so each becomes a
     * laid-out child that getChildAt can reach.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void dashboardMenuListsTheAdminsDevices() {
        RecyclerView list = devices(loginAsAdmin()).findViewById(R.id.rcv_deviceinfo);
        // The rows appear only after the reply comes back on the main looper, so the test polls
        // the child count rather than reading it once.
        waitFor(() -> list.getChildCount() == 3);
        assertRow(list.getChildAt(0), "Gate Terminal", "Head Office", "Active", "2025-03-10 09:15:00");
        assertRow(list.getChildAt(1), "Plant Floor", "Plant Two", "Active", "2025-03-10 08:40:00");
        assertRow(list.getChildAt(2), "Canteen", "Head Office", "Inactive", "2025-02-27 18:05:00");
        // The stand-in holds a fourth device, outside the admin's terminals: not listed.
        assertEquals("Warehouse Dock", backend.find("devices", "id", "4").get("device_name").getAsString());
    }

    @Test
    public void noDevicesShowsTheEmptyTextAndARefusalShowsTheServersMessage() {
        Dashboard dashboard = loginAsAdmin();
        // JsonObject.add replaces the existing "devices" member, so the next list request finds an
        // empty table.
        backend.data.add("devices", new JsonArray());
        DeviceInfoActivity empty = devices(dashboard);
        waitFor(() -> empty.findViewById(R.id.txt_record).getVisibility() == View.VISIBLE);
        // On the empty path the screen shows txt_record and binds an adapter with zero items
        // rather than leaving the list unset.
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rcv_deviceinfo)).getAdapter().getItemCount());
        // The progress dialog must be dismissed on the empty path too, not only when rows arrive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the admin's user row (userid 1) gone, the backend refuses the request, and the
        // toast must carry the refusal message as sent.
        backend.table("users").remove(backend.find("users", "userid", "1"));
        DeviceInfoActivity refused = devices(dashboard);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No such user", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the empty text hidden, which tells it apart from a successful reply
        // that holds no devices.
        assertEquals(View.GONE, refused.findViewById(R.id.txt_record).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void databaseHelperStoresNotificationsAndReadsThemBackNewestFirst() {
        // The first read must be empty, so no notifications are inserted when the helper is
        // created.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.getAllNotifications().isEmpty());
        assertTrue(db.addNotification("Shift changed", "Night shift from Monday", "shift.png", "desc", "p1", "short", "1", "2025-03-10", "Asha"));
        assertTrue(db.addNotification("Holiday", "Office closed on Friday", "holiday.png", "desc", "p2", "short", "8", "2025-03-11", "Mohan"));

        // A second helper instance reads the rows back, which proves they were written to the
        // database and are not held by the first instance.
        List<NotificationModel> stored = new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllNotifications();
        assertEquals(2, stored.size());
        // Ids follow insert order (1, then 2), so newest-first puts the second insert, "Holiday"
        // with id "2", at index 0.
        NotificationModel newest = stored.get(0);
        assertEquals("2", newest.getId());
        assertEquals("Holiday", newest.getTitle());
        assertEquals("Office closed on Friday", newest.getDescription());
        assertEquals("holiday.png", newest.getImage());
        assertEquals("8", newest.getUser_id());
        assertEquals("Shift changed", stored.get(1).getTitle());
    }

    @Test
    public void recognitionScoreViewDrawsOneLinePerResult() {
        RecognitionScoreView view = new RecognitionScoreView(RuntimeEnvironment.getApplication(), null);
        view.setResults(Arrays.asList(new Recognition("Ravi Kumar", 0.25f), new Recognition("Unknown", 1.5f)));
        // The shadow canvas records each drawText call, so the test counts and reads the lines
        // instead of inspecting pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        view.draw(canvas);

        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(2, drawn.getTextHistoryCount());
        // Each line is the title, a colon and the distance as Float prints it: 0.25f gives "Ravi
        // Kumar: 0.25" and 1.5f gives "Unknown: 1.5".
        assertEquals("Ravi Kumar: 0.25", drawn.getDrawnTextEvent(0).text);
        assertEquals("Unknown: 1.5", drawn.getDrawnTextEvent(1).text);
        // The second result is drawn at a larger y, so the lines are stacked downward in list
        // order.
        assertTrue(drawn.getDrawnTextEvent(1).y > drawn.getDrawnTextEvent(0).y);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showActivityShowsTheImageBytesItIsHanded() {
        Bitmap picture = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 30, 60));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);

        // The PNG bytes travel in the "image" extra, and ShowActivity decodes them into img_show.
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class).putExtra("image", png.toByteArray())).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) show.findViewById(R.id.img_show)).getDrawable()).getBitmap();
        // A 6 by 4 result with the erase colour at (3, 2) shows that the bytes were decoded as
        // given, without being resized or recoloured.
        assertEquals(6, shown.getWidth());
        assertEquals(4, shown.getHeight());
        assertEquals(Color.rgb(200, 30, 60), shown.getPixel(3, 2));
    }

    private static DeviceInfoActivity devices(Dashboard dashboard) {
        // clickMenuItem calls the activity's options-item handler directly, as a tap on the config
        // menu entry would.
        shadowOf(dashboard).clickMenuItem(R.id.action_config);
        // next skips other intents the dashboard starts, such as permission requests, until
        // DeviceInfoActivity appears.
        return next(dashboard, DeviceInfoActivity.class);
    }

    /**
     * Compares the four texts of a row: device name, org location, status and last sync time.
     */
    private static void assertRow(View row, String name, String location, String status, String lastSync) {
        assertEquals(name, ((TextView) row.findViewById(R.id.txt_devicename)).getText().toString());
        assertEquals(location, ((TextView) row.findViewById(R.id.txt_orglocation)).getText().toString());
        assertEquals(status, ((TextView) row.findViewById(R.id.txt_status)).getText().toString());
        assertEquals(lastSync, ((TextView) row.findViewById(R.id.txt_date)).getText().toString());
    }
}
