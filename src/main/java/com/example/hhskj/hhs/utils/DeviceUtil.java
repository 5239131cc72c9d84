/*
 * Answers a version question from Build.VERSION.SDK_INT, a value that stays fixed for the life of
 * the process.
 */
package com.example.hhskj.hhs.utils;

import android.os.Build;

/**
 * Device facts.
 */
public class DeviceUtil {

    /** True from Android 4.4 on, where a picked picture comes as a content URI of the media store. */
    public static boolean isContentUriSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
