/*
 * Because the Looper is the main one, the given Callback's handleMessage runs on the UI thread and
 * may touch views.
 */
package com.example.hhskj.hhs.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread Handler whose callback gets a message "what" after a delay; usable from any thread.
 */
public class DelayedCallbackHandler extends Handler {

    public DelayedCallbackHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public void sendDelayed(int what, long delayMillis) {
        // Each call queues a separate message. Earlier messages with the same what are not
        // cancelled.
        sendEmptyMessageDelayed(what, delayMillis);
    }
}
