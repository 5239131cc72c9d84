/*
 * Two-method callback for a confirm action and a cancel action.
 */
package com.example.hhskj.hhs.timolib.dialog;

public interface ConfirmCallback {
    void onConfirm();
    void onCancel();
}
