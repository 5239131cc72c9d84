// Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat, not served): sends nothing; only logs the calls when debug is on.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void autoTrace(Context context, boolean trackWebView, boolean trackFragment) {
        if (debugOn) {
            Log.d("StatService", "autoTrace " + trackWebView + " " + trackFragment);
        }
    }
}
