package com.example.hhskj.hhs.utils;

import android.util.Log;

/**
 * Password transforms and a debug log line.
 */
public class EncryptUtils {

    // star (look-alike): the debug line of DistinguishActivity
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
