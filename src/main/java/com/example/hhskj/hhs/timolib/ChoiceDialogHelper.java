/*
 * Builds and shows a new AlertDialog on every call, then returns at once without waiting for an
 * answer. The two button taps go to the given ConfirmCallback, and the dialog closes itself after
 * either button.
 */
package com.example.hhskj.hhs.timolib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.hhskj.hhs.timolib.dialog.ConfirmCallback;

/**
 * A question with two buttons: 确定 calls onConfirm, 取消 onCancel.
 */
public class ChoiceDialogHelper {
    private static ChoiceDialogHelper instance;

    public static ChoiceDialogHelper getInstance() {
        if (instance == null) {
            instance = new ChoiceDialogHelper();
        }
        return instance;
    }

    /**
     * The activity must still be running, because show attaches a window to it. The back key or a
     * tap outside closes the dialog without calling either callback method.
     */
    public void showTwoChoiceDialog(Activity activity, String message, final ConfirmCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
