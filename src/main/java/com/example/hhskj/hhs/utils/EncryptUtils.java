package com.example.hhskj.hhs.utils;

import android.util.Log;

/**
 * Encryption helpers; so far only the debug log line that DistinguishActivity writes.
 */
public class EncryptUtils {

    // star (look-alike): the debug line of DistinguishActivity
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
