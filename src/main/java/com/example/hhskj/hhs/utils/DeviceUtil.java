package com.example.hhskj.hhs.utils;

import android.os.Build;

/**
 * Device facts that choose between code paths.
 */
public class DeviceUtil {

    /** True from Android 4.4 on, where a picked picture comes back as a content:// Uri. */
    public static boolean isContentUriSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
