/*
 * Writes debug messages and errors under the single tag hhskj, so filtering logcat on that tag
 * shows all of them.
 */
package com.example.hhskj.hhs.timolib;

import android.util.Log;

/**
 * The app's log lines, under one tag.
 */
public class Logger {
    private static final String TAG = "hhskj";
    private static Logger instance;

    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void logMessage(String message) {
        // String.valueOf turns a null message into the text null, because Log.d throws on a null
        // message.
        Log.d(TAG, String.valueOf(message));
    }

    public void logThrowable(Throwable throwable) {
        // getMessage can return null, so it is wrapped the same way.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
