/*
 * Measures the activity's display with DisplayMetrics and stores one dimension in static fields on
 * App, so later code can read the screen size without an Activity.
 */
package com.example.hhskj.hhs.utils;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.example.hhskj.hhs.application.App;

/**
 * Screen measures: setDimension records the activity's screen "height" or "width" in
 * App.screenHeight / App.screenWidth.
 */
public class ViewUtils {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void setDimension(Activity activity, String dimension) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Any string other than "height" or "width" stores nothing, although the metrics are still
        // read; the match is case-sensitive.
        if ("height".equals(dimension)) {
            App.screenHeight = metrics.heightPixels;
        } else if ("width".equals(dimension)) {
            App.screenWidth = metrics.widthPixels;
        }
    }
}
