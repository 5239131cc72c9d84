/*
 * Keeps the logged-in user as Gson JSON under one preference key and builds a new UserBean on
 * every getUser call. Changes to a returned bean are therefore lost unless saveUser is called.
 * Login state is derived rather than stored: a saved user with a non-empty sessionId. Writes use
 * apply, so later reads see them at once even before they reach disk.
 */
package com.example.hhskj.hhs.timolib;

import android.app.Activity;
import android.text.TextUtils;

import com.example.hhskj.hhs.bean.UserBean;
import com.example.hhskj.hhs.utils.PreferenceUtils;
import com.google.gson.Gson;

/**
 * The logged-in user (kept as JSON in the app's preferences) and the first-launch mark.
 */
public class UserManager {
    private static final String KEY_USER = "login_user";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static UserManager instance;
    private final Gson gson = new Gson();

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        UserBean user = getUser();
        return user != null && !TextUtils.isEmpty(user.getSessionId());
    }

    public UserBean getUser() {
        String json = PreferenceUtils.sharedPreferences.getString(KEY_USER, null);
        // Returns null when no user is saved, as after logout or on a first run.
        return json == null ? null : gson.fromJson(json, UserBean.class);
    }

    public void saveUser(UserBean user) {
        PreferenceUtils.sharedPreferences.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    /** Forgets the user and tells the screens that the login state changed. */
    public void logout(Activity activity) {
        PreferenceUtils.sharedPreferences.edit().remove(KEY_USER).apply();
        // The notice is posted after the removal, so a subscriber that calls isLoggedIn on
        // login_status_changed already gets false.
        EventBus.getInstance().post(null, "login_status_changed");
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install reports a first launch until setFirstLaunchDone
        // runs.
        return PreferenceUtils.sharedPreferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunchDone() {
        PreferenceUtils.sharedPreferences.edit().putBoolean(KEY_FIRST_LAUNCH, false).apply();
    }

    /** A tap on MainActivity's content area; it does nothing. */
    public void handleContentClick() {
    }

    private static final String KEY_LOGIN_PASSWORD = "login_password";

    public void saveLoginPassword(String password) {
        // The password is stored under its own key, separate from the user JSON, so logout leaves
        // it in place.
        PreferenceUtils.sharedPreferences.edit().putString(KEY_LOGIN_PASSWORD, password).apply();
    }

    /** Forgets the stored login password; the logged-in user stays. */
    public void clearLoginPassword() {
        PreferenceUtils.sharedPreferences.edit().remove(KEY_LOGIN_PASSWORD).apply();
    }
}
