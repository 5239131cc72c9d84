/*
 * Wraps an AlertDialog.Builder: the setters configure the builder, show builds a fresh AlertDialog
 * from it and keeps it, and dismiss closes the one last shown. The setters must run before show,
 * since later changes reach only the next show.
 */
package com.example.hhskj.hhs.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirm/cancel dialog (the update question).
 */
public class UpdateDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }

    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public UpdateDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setTitle(int titleId) {
        builder.setTitle(titleId);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setPositiveButton(String text, final ConfirmListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The listener must be non-null; AlertDialog closes itself after the press, so the
                // listener need not dismiss.
                listener.onConfirm();
            }
        });
    }

    public void setNegativeButton(String text, final CancelListener listener) {
        builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Same rule as the positive button: a non-null listener, called after the press.
                listener.onCancel();
            }
        });
    }

    public void show() {
        // Every show creates a new dialog and replaces the reference, so dismiss only reaches the
        // most recent one.
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        // Before any show there is no dialog, and dismiss does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
