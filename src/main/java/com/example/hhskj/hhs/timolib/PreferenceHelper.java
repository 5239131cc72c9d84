/*
 * Reads and writes through the preferences object held in PreferenceUtils, so it only works after
 * that field has been set.
 */
package com.example.hhskj.hhs.timolib;

import com.example.hhskj.hhs.utils.PreferenceUtils;

/**
 * Key/value strings in the app's preferences (PreferenceUtils.sharedPreferences, set by App).
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    public void putValue(String key, String value) {
        PreferenceUtils.sharedPreferences.edit().putString(key, value).apply();
    }

    public Object getValue(String key, Object defaultValue) {
        // getAll returns values of any stored type, so a boolean or int under the key comes back
        // unchanged. The default is returned only for a missing key.
        Object value = PreferenceUtils.sharedPreferences.getAll().get(key);
        return value == null ? defaultValue : value;
    }
}
