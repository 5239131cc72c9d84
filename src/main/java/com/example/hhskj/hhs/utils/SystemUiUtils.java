/*
 * Finds framework resources by name with getIdentifier at run time; a lookup that finds nothing
 * returns 0, and both methods then fall back.
 */
package com.example.hhskj.hhs.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * The navigation bar: whether the device shows one, and room for it below a view.
 */
public class SystemUiUtils {

    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // An id of 0 means this build has no such resource, and the answer is false.
        return id > 0 && resources.getBoolean(id);
    }

    public static void adjustForNavigationBar(View view) {
        Resources resources = view.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        // Only the bottom padding changes: it is replaced by the bar height, or set to 0 when the
        // dimension is absent.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), height);
    }
}
