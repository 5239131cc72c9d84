/*
 * Groups small UI helpers behind a lazily created singleton. The toast methods forward to
 * ToastUtils, using either its default duration or Toast.LENGTH_LONG.
 */
package com.example.hhskj.hhs.timolib;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts (through ToastUtils) and null-safe text setters.
 */
public class AppUtils {
    private static AppUtils instance;

    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    public void showToast(String message) {
        ToastUtils.getInstance().showToast(message);
    }

    public void showLongToast(String message) {
        ToastUtils.getInstance().showToast(message, Toast.LENGTH_LONG);
    }

    public void setTextOrEmpty(String text, TextView view) {
        // A null text clears the view rather than being passed on.
        view.setText(text == null ? "" : text);
    }

    public void setEditTextOrEmpty(String text, EditText view) {
        view.setText(text == null ? "" : text);
    }

    public boolean isEmpty(String text) {
        // Returns true for null as well as for a zero-length string.
        return TextUtils.isEmpty(text);
    }
}
