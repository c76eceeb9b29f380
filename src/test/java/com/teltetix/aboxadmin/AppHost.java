package com.teltetix.aboxadmin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import com.teltetix.aboxadmin.Utils.ConstantValues;
import com.teltetix.aboxadmin.activity.Dashboard;
import com.teltetix.aboxadmin.activity.LoginActivity;
import com.teltetix.aboxadmin.activity.QRScannerActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * What the job tests share: the backend stand-in on a free loopback port (fresh seed for each
 * test), the app pointed at it through its saved base URL, and walking from the launcher.
 */
public abstract class AppHost {
    protected Backend backend;

    @Before
    public void startBackend() throws IOException {
        backend = Backend.start(0);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Requests still under way fail now; their replies reach the screens in this test, not
        // in the start of the next one (where a toast cannot be shown).
        long deadline = System.currentTimeMillis() + 200;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The setting the launcher's scan saves. */
    protected void pointAppAtBackend() {
        ConstantValues.setBaseUrl(RuntimeEnvironment.getApplication(), backend.baseUrl());
    }

    /** Runs the main looper until the condition holds: replies come back from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 10 s");
    }

    /** Waits for `from` to start an activity of the type (passing over others, e.g. permission requests), then creates and resumes it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** From the launcher with the saved base URL: the login screen, filled in and sent. */
    protected LoginActivity submitLogin(String username, String password) {
        pointAppAtBackend();
        LoginActivity login = next(Robolectric.buildActivity(QRScannerActivity.class).setup().get(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_username)).setText(username);
        ((EditText) login.findViewById(R.id.edt_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in as the seeded admin and lands on the dashboard. */
    protected Dashboard loginAsAdmin() {
        return next(submitLogin("admin", "admin@123"), Dashboard.class);
    }

    /** The text a screen shows in the TextView of that id. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text a row shows in the TextView of that id. */
    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** One new row of the list's adapter, bound to the first position and then, recycled, to the second. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View rebound(RecyclerView list, int first, int second) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, second);
        return holder.itemView;
    }

    /** Lays the list out (all rows, nested lists too) and reads the text the user sees in it. */
    protected static String shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        StringBuilder shown = new StringBuilder();
        collect(list, shown);
        return shown.toString();
    }

    protected static void collect(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            shown.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
