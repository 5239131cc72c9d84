/*
 * A single global holder for the app's SharedPreferences; the field stays null until it is
 * assigned.
 */
package com.example.hhskj.hhs.utils;

import android.content.SharedPreferences;

/**
 * The app's preferences file, set by App.onCreate before anything reads it.
 */
public class PreferenceUtils {
    public static SharedPreferences sharedPreferences;
}
