/*
 * Stores the logged-in admin's profile in private SharedPreferences under a login flag, hands it
 * back as a map and clears it on logout. createLoginSession must run before getUserDetails returns
 * anything but nulls.
 */
package com.teltetix.aboxadmin.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.teltetix.aboxadmin.activity.LoginActivity;

import java.util.HashMap;

/**
 * The logged-in admin, kept in SharedPreferences. getUserDetails() uses the keys exactly as the
 * screens read them; "adminOrglocation " and "payroll_location " end in a space.
 */
public class SessionManager<T> {
    private static final String PREF_NAME = "AdminSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    /**
     * Order matters: createLoginSession pairs KEYS[i] with the i-th parameter, so a new field
     * needs a key here and a parameter in the same position.
     */
    private static final String[] KEYS = {"username", "pass_code", "user_id", "gid", "utype", "name",
            "email", "status", "group_id", "adminOrglocation ", "payroll_location "};

    private final Context context;
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String username, String password, String userid, String gid, String utype,
                                   String name, String email, String status, String group_id,
                                   String adminOrglocation, String payroll_location) {
        String[] values = {username, password, userid, gid, utype, name, email, status, group_id,
                adminOrglocation, payroll_location};
        SharedPreferences.Editor editor = pref.edit().putBoolean(IS_LOGIN, true);
        for (int i = 0; i < KEYS.length; i++) {
            editor.putString(KEYS[i], values[i]);
        }
        // commit writes synchronously, so a screen started right after login already sees the
        // values.
        editor.commit();
    }

    /**
     * Writes only three keys and leaves any others from an earlier session in place.
     */
    public void createLoginSession(String name, String email, String userId) {
        pref.edit().putBoolean(IS_LOGIN, true).putString("name", name).putString("email", email)
                .putString("user_id", userId).commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : KEYS) {
            // The map always has every key; a value never stored comes back as null.
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void checkLogin() {
        if (!isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK allows starting from a non-Activity context; the method only launches login
            // and returns, so the caller keeps running.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void logoutUser() {
        // Clearing removes the login flag too, so isLoggedIn turns false; no screen is opened
        // here.
        pref.edit().clear().commit();
    }
}
