/*
 * On every global layout pass, compares the decor view's height with the visible frame and turns
 * the difference into keyboard events. Only changes between shown and hidden are reported, so
 * repeated layouts with the keyboard open produce no events. The listener must be set before
 * start, and each start needs a matching stop.
 */
package com.example.hhskj.hhs.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's window while started and tells its listener when the soft keyboard comes
 * (with its height) and goes (with the height it had).
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    private final View root;
    private OnKeyboardListener listener;
    private int keyboardHeight;

    public KeyboardHelper(Activity activity) {
        root = activity.getWindow().getDecorView();
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    public void start() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void stop() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // The part of the root below the visible frame is treated as covered by the keyboard.
        int covered = root.getHeight() - visible.bottom;
        // Anything up to a quarter of the root counts as no keyboard, which ignores bars such as
        // the navigation bar. On a 2000-pixel root, 300 covered pixels give 0 and 800 give 800.
        int height = covered > root.getHeight() / 4 ? covered : 0;
        if ((height > 0) != (keyboardHeight > 0)) {
            if (height > 0) {
                listener.onKeyboardShown(height);
            } else {
                // The hidden event reports the previous height, because the new height is 0.
                listener.onKeyboardHidden(keyboardHeight);
            }
        }
        // The height is stored on every pass, so a keyboard that changes height while shown
        // updates the value without an event.
        keyboardHeight = height;
    }
}
