/*
 * Robolectric UI tests that open the quantity-log and feedback-summary screens from the reports
 * hub. They pick date ranges through the real date pickers and check the list rows, star counts
 * and full-screen photos built from the test backend's replies. Each test reaches the hub through
 * reports(). go() fills both date fields, presses Go and waits until the list holds an exact
 * number of laid-out rows, and visible() counts the star icons that are shown. Some tests replace
 * one endpoint with backend.on(...), which has to be done before the click that makes the screen
 * send that request.
 */
package com.teltetix.aboxadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.teltetix.aboxadmin.activity.Dashboard;
import com.teltetix.aboxadmin.activity.FeedbackDetailsActivity;
import com.teltetix.aboxadmin.activity.FeedbackummaryActivity;
import com.teltetix.aboxadmin.activity.FullScreenFeedbackImage;
import com.teltetix.aboxadmin.activity.FullScreenImageActivity;
import com.teltetix.aboxadmin.activity.QuantityLogListActivity;
import com.teltetix.aboxadmin.activity.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppHost {

    @Test
    public void quantityLogListsTheRangeAndOpensAPhotoFromTheStandIn() {
        ReportActivity reports = reports("manager", "manager@123");
        assertEquals(View.VISIBLE, reports.findViewById(R.id.card_qtylog).getVisibility());
        reports.findViewById(R.id.card_qtylog).performClick();
        QuantityLogListActivity qty = next(reports, QuantityLogListActivity.class);

        // go() returns only once both the adapter count and the laid-out child count are 2, so
        // getChildAt(1) below is a real row and not null.
        RecyclerView list = go(qty, R.id.txt_datepick, "1-3-2025", R.id.txt_datepick2, "10-3-2025", R.id.btn_gone, R.id.rcv_qtylogr, 2);
        View row = list.getChildAt(1);
        assertEquals("Patil Builders", text(row, R.id.txt_custname));
        assertEquals("9100000002", text(row, R.id.txt_mobilet));
        assertEquals("MH14CD5678", text(row, R.id.txt_vehiclet));
        assertEquals("Steel", text(row, R.id.txt_cat));
        // The thumbnail loads after binding, so the test polls for a drawable instead of asserting
        // it at once.
        waitFor(() -> ((ImageView) row.findViewById(R.id.img_tphoto)).getDrawable() != null);

        // Clicking the thumbnail opens the full-screen viewer, which loads the image into
        // img_viewer on its own.
        row.findViewById(R.id.img_tphoto).performClick();
        FullScreenImageActivity photo = next(qty, FullScreenImageActivity.class);
        waitFor(() -> ((ImageView) photo.findViewById(R.id.img_viewer)).getDrawable() != null);

        // The same screen is queried again with a range that returns nothing, and go() waits for
        // zero items and zero children, so leftover rows from the earlier query would stall the
        // wait.
        go(qty, R.id.txt_datepick, "1-1-2024", R.id.txt_datepick2, "31-1-2024", R.id.btn_gone, R.id.rcv_qtylogr, 0);
        waitFor(() -> qty.findViewById(R.id.txt_record1).getVisibility() == View.VISIBLE);
        // An empty result swaps the list for the txt_record1 message instead of showing an empty
        // list.
        assertEquals(View.GONE, qty.findViewById(R.id.rcv_qtylogr).getVisibility());
    }

    @Test
    public void feedbackSummaryShowsCountAndStarsAndDetailsOpenThePhoto() {
        ReportActivity reports = reports("manager", "manager@123");
        reports.findViewById(R.id.card_Feedbacksummry).performClick();
        FeedbackummaryActivity summary = next(reports, FeedbackummaryActivity.class);

        RecyclerView list = go(summary, R.id.txt_date1, "1-3-2025", R.id.txt_date2, "10-3-2025", R.id.btn_rcvgo, R.id.rcv_feedsummary, 2);
        View ravi = list.getChildAt(0);
        assertEquals("Ravi Kumar", text(ravi, R.id.txt_avgfeedname));
        assertEquals("2", text(ravi, R.id.txt_count));
        // Five star views are always present and the visible ones carry the rating, so four
        // visible stars is checked here, and the next row shows all five.
        assertEquals(4, visible(ravi, R.id.img_avgempstar1, R.id.img_avgempstar2, R.id.img_avgempstar3, R.id.img_avgempstar4, R.id.img_avgempstar5));
        assertEquals(5, visible(list.getChildAt(1), R.id.img_avgempstar1, R.id.img_avgempstar2, R.id.img_avgempstar3, R.id.img_avgempstar4, R.id.img_avgempstar5));

        ravi.findViewById(R.id.btn_viewdetails).performClick();
        FeedbackDetailsActivity details = next(summary, FeedbackDetailsActivity.class);
        RecyclerView rows = details.findViewById(R.id.rcv_empdetail);
        // The details list fills after the activity starts, so its row count is polled rather than
        // read right away.
        waitFor(() -> rows.getChildCount() == 2);
        View second = rows.getChildAt(1);
        assertEquals("9200000002", text(second, R.id.txt_custmobile));
        assertEquals("MH12XY4321", text(second, R.id.txt_custvehicle));
        // Each details row has two independent five-star groups: three customer-rating stars and
        // two quality stars are visible here.
        assertEquals(3, visible(second, R.id.img_custstar1, R.id.img_custstar2, R.id.img_custstar3, R.id.img_custstar4, R.id.img_custstar5));
        assertEquals(2, visible(second, R.id.img_qlty1, R.id.img_qlty2, R.id.img_qlty3, R.id.img_qlty4, R.id.img_qlty5));

        second.findViewById(R.id.img_custrate).performClick();
        FullScreenFeedbackImage photo = next(details, FullScreenFeedbackImage.class);
        waitFor(() -> ((ImageView) photo.findViewById(R.id.img_viewer1)).getDrawable() != null);
    }

    /** Group "24": the forms opened by the hub's cards ask only for the user's own rows. */
    @Test
    public void groupTwentyFourUsesTheSingleEmployeeEndpoints() {
        ReportActivity reports = reports("arjun", "arjun@123");
        assertEquals(View.VISIBLE, reports.findViewById(R.id.card_qtylog).getVisibility());
        assertEquals(View.VISIBLE, reports.findViewById(R.id.card_Feedbacksummry).getVisibility());

        reports.findViewById(R.id.card_qtylog).performClick();
        QuantityLogListActivity qty = next(reports, QuantityLogListActivity.class);
        RecyclerView qtyList = go(qty, R.id.txt_datepick, "1-3-2025", R.id.txt_datepick2, "31-3-2025", R.id.btn_gone, R.id.rcv_qtylogr, 2);
        // A group "24" user gets both quantity-log rows in this range in this order, using the
        // same row layout as the manager.
        assertEquals("Patil Builders", text(qtyList.getChildAt(0), R.id.txt_custname));
        assertEquals("Om Hardware", text(qtyList.getChildAt(1), R.id.txt_custname));

        reports.findViewById(R.id.card_Feedbacksummry).performClick();
        FeedbackummaryActivity summary = next(reports, FeedbackummaryActivity.class);
        RecyclerView feed = go(summary, R.id.txt_date1, "1-3-2025", R.id.txt_date2, "31-3-2025", R.id.btn_rcvgo, R.id.rcv_feedsummary, 1);
        // The single-employee summary rows use the emp-prefixed views, such as txt_empavgfeedname
        // and txt_empcount, rather than the manager's txt_avgfeedname and txt_count.
        assertEquals("Arjun Rao", text(feed.getChildAt(0), R.id.txt_empavgfeedname));
        assertEquals("1", text(feed.getChildAt(0), R.id.txt_empcount));
        feed.getChildAt(0).findViewById(R.id.btn_empviewdetails).performClick();
        FeedbackDetailsActivity details = next(summary, FeedbackDetailsActivity.class);
        RecyclerView rows = details.findViewById(R.id.rcv_empdetail);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("9200000003", text(rows.getChildAt(0), R.id.txt_custmobile));
    }

    @Test
    public void anEntryWithoutAPhotoShowsTheServersMessage() {
        ReportActivity reports = reports("manager", "manager@123");
        reports.findViewById(R.id.card_qtylog).performClick();
        QuantityLogListActivity qty = next(reports, QuantityLogListActivity.class);
        RecyclerView list = go(qty, R.id.txt_datepick, "15-3-2025", R.id.txt_datepick2, "25-3-2025", R.id.btn_gone, R.id.rcv_qtylogr, 1);

        // For this range the one row has no photo, so the viewer still opens but shows the
        // server's message as a toast and stays open with no image.
        list.getChildAt(0).findViewById(R.id.img_tphoto).performClick();
        FullScreenImageActivity photo = next(qty, FullScreenImageActivity.class);
        waitFor(() -> "No photo found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(photo.isFinishing());
        assertNull(((ImageView) photo.findViewById(R.id.img_viewer)).getDrawable());
    }

    @Test
    public void quantityLogRowWithoutUploadDropsThePhotoAndAnEmptyPhotoListShowsTheMessage() {
        ReportActivity reports = reports("manager", "manager@123");
        reports.findViewById(R.id.card_qtylog).performClick();
        QuantityLogListActivity qty = next(reports, QuantityLogListActivity.class);
        RecyclerView list = go(qty, R.id.txt_datepick, "4-3-2025", R.id.txt_datepick2, "25-3-2025", R.id.btn_gone, R.id.rcv_qtylogr, 2);
        // A fresh holder is bound directly through the adapter so that one view can be reused
        // across two rows, as recycling does.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        ImageView photo = holder.itemView.findViewById(R.id.img_tphoto);
        // Row 0 has an uploaded photo, so binding it loads a drawable into the shared ImageView.
        adapter.onBindViewHolder(holder, 0);
        waitFor(() -> photo.getDrawable() != null);
        adapter.onBindViewHolder(holder, 1);
        // Rebinding the holder to row 1, which has no upload, has to clear the earlier drawable;
        // idling the main looper lets any pending load land before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(photo.getDrawable());

        // getPhotos.php now succeeds with an empty photos array, so the viewer has to toast the
        // message and close its progress dialog instead of waiting.
        backend.on("getPhotos.php", request -> Backend.success("No photo yet", noPhotos()));
        list.getChildAt(0).findViewById(R.id.img_tphoto).performClick();
        FullScreenImageActivity full = next(qty, FullScreenImageActivity.class);
        waitFor(() -> "No photo yet".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ImageView) full.findViewById(R.id.img_viewer)).getDrawable());
    }

    @Test
    public void singleEmployeeFeedbackSurvivesRecycledStarsAnEmptyPhotoListAndAFailedDetailsLoad() {
        // Two summary entries for the same employee, with averages 5.0 and 2.0, so a view bound to
        // the first and then the second has to drop stars.
        backend.on("getOneEmpFeedback.php", request -> Backend.success("2 records", JsonParser.parseString(
                "{\"singleempavg\":[{\"empid\":\"3\",\"name\":\"Arjun Rao\",\"count\":\"1\",\"average\":\"5.0\"},"
                        + "{\"empid\":\"3\",\"name\":\"Arjun Rao\",\"count\":\"2\",\"average\":\"2.0\"}]}").getAsJsonObject()));
        ReportActivity reports = reports("arjun", "arjun@123");
        reports.findViewById(R.id.card_Feedbacksummry).performClick();
        FeedbackummaryActivity summary = next(reports, FeedbackummaryActivity.class);
        RecyclerView feed = go(summary, R.id.txt_date1, "1-3-2025", R.id.txt_date2, "31-3-2025", R.id.btn_rcvgo, R.id.rcv_feedsummary, 2);
        // Exactly two stars must be visible, matching the second entry's 2.0 average and not the
        // first entry's 5.0.
        assertEquals(2, visible(rebound(feed, 0, 1), R.id.img_empavgempstar1, R.id.img_empavgempstar2, R.id.img_empavgempstar3, R.id.img_empavgempstar4, R.id.img_empavgempstar5));

        backend.on("getFeedPhotos.php", request -> Backend.success("No photo yet", noPhotos()));
        feed.getChildAt(0).findViewById(R.id.btn_empviewdetails).performClick();
        FeedbackDetailsActivity details = next(summary, FeedbackDetailsActivity.class);
        RecyclerView rows = details.findViewById(R.id.rcv_empdetail);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.img_custrate).performClick();
        next(details, FullScreenFeedbackImage.class);
        waitFor(() -> "No photo yet".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // getFeedbackDetails.php now throws, which the test backend reports as an HTTP 500; the
        // details screen has to close its dialog and toast that status line.
        backend.on("getFeedbackDetails.php", request -> { throw new Exception("down"); });
        // The summary screen is still alive, so its first row's button is clicked again to start a
        // second details screen against the failing endpoint.
        feed.getChildAt(0).findViewById(R.id.btn_empviewdetails).performClick();
        next(summary, FeedbackDetailsActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a data object whose photos array is empty, the shape the photo screens treat as
     * "nothing to show".
     */
    private static JsonObject noPhotos() {
        JsonObject data = new JsonObject();
        data.add("photos", new JsonArray());
        return data;
    }

    /**
     * Logs in with the given credentials, then goes from the dashboard's reports card to the hub
     * activity the tests start from.
     */
    private ReportActivity reports(String username, String password) {
        Dashboard dashboard = next(submitLogin(username, password), Dashboard.class);
        dashboard.findViewById(R.id.card_reports).performClick();
        return next(dashboard, ReportActivity.class);
    }

    /** Picks both dates through the screen's pickers, presses Go and waits for the list to show `rows` rows. */
    private static RecyclerView go(Activity screen, int fromView, String from, int toView, String to, int goButton, int listId, int rows) {
        pick(screen, fromView, from);
        pick(screen, toView, to);
        screen.findViewById(goButton).performClick();
        RecyclerView list = screen.findViewById(listId);
        // The wait needs both the adapter item count and the child count, so it holds until the
        // rows are actually laid out and not just loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /**
     * Opens the field's picker by clicking it, then takes the newest dialog as the
     * DatePickerDialog.
     */
    private static void pick(Activity screen, int dateView, String dMyyyy) {
        screen.findViewById(dateView).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The input is day-month-year, so d[0] is the day, d[1] the month and d[2] the year.
        String[] d = dMyyyy.split("-");
        // DatePickerDialog months are 0-based, so a middle field of 3 is passed as 2.
        dialog.updateDate(Integer.parseInt(d[2]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[0]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date posts work to the main looper, and idling it makes sure the field
        // text is updated before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The field must hold exactly the input, so the input has to use the same unpadded
        // day-month-year form the screen writes.
        assertEquals(dMyyyy, ((TextView) screen.findViewById(dateView)).getText().toString());
    }

    /**
     * Counts how many of the given views are VISIBLE in a row, for example 3 of the five star IDs;
     * an ID missing from the row makes findViewById return null and throw.
     */
    private static int visible(View row, int... ids) {
        int count = 0;
        for (int id : ids) {
            count += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }
}
