/*
 * Builds a title-less dialog in code: a row with an indeterminate ProgressBar and a message,
 * padded by 16dp. The constructor is private, so instances come only from DialogBuilder, which
 * collects the message and cancelable flag and applies them in create.
 */
package com.example.hhskj.hhs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, built by DialogBuilder.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context, String message) {
        super(context);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts dp to px: on a screen of density 3.0 this is 48 px, and the cast truncates, so
        // density 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        // Left padding only, to separate the text from the spinner.
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        setContentView(content);
    }

    public static class DialogBuilder {
        private final Context context;
        /**
         * Defaults are an empty message and cancelable, so create() with no setters gives a
         * cancelable spinner without text.
         */
        private String message = "";
        private boolean cancelable = true;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call builds a new dialog, so one builder can produce several.
         */
        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context, message);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
