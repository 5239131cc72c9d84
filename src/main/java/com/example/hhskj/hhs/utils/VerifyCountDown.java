/*
 * Drives a TextView through a countdown: onTick disables it and shows the remaining whole seconds,
 * and onFinish enables it and restores the text captured at construction; the owner starts it with
 * CountDownTimer.start().
 */
package com.example.hhskj.hhs.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The "get code" button while an SMS code is on its way: disabled and counting the seconds down,
 * then enabled again with its own text.
 */
public class VerifyCountDown extends CountDownTimer {
    private final TextView button;
    private final CharSequence text;

    public VerifyCountDown(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // Captured once here, so the button must already show its final label when the timer is
        // built.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, e.g. 59400 ms left shows "59s".
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
