package com.example.hhskj.hhs.timolib;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.example.hhskj.hhs.timolib.dialog.ConfirmCallback;

/**
 * A question with two answers: "取消" calls onConfirm, "确定" calls onCancel (the callers act in
 * onCancel, e.g. the phone call).
 */
public class ChoiceDialogHelper {
    private static ChoiceDialogHelper instance;

    public static ChoiceDialogHelper getInstance() {
        if (instance == null) {
            instance = new ChoiceDialogHelper();
        }
        return instance;
    }

    public void showTwoChoiceDialog(Activity activity, String message, final ConfirmCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", (dialog, which) -> callback.onConfirm())
                .setPositiveButton("确定", (dialog, which) -> callback.onCancel())
                .show();
    }
}
