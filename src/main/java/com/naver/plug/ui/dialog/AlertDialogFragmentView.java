/*
 * Wraps an AlertDialog.Builder. alert and confirm differ only in whether a Cancel button is added,
 * and show builds and displays a dialog from the builder.
 */
package com.naver.plug.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The plug's message box: an alert (OK) or a confirmation (OK, Cancel). */
public class AlertDialogFragmentView {

    public interface OnPositiveClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    private final AlertDialog.Builder builder;
    private OnPositiveClickListener positive;

    private AlertDialogFragmentView(Context context, String message, boolean cancelable) {
        builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The listener is read when OK is tapped, so one set after construction still
                    // takes effect; with none set, OK just closes the dialog.
                    if (positive != null) positive.onClick(dialog, which);
                });
        // Cancel has no listener, so tapping it only dismisses the dialog.
        if (cancelable) builder.setNegativeButton(android.R.string.cancel, null);
    }

    public static AlertDialogFragmentView alert(Context context, String message) {
        return new AlertDialogFragmentView(context, message, false);
    }

    public static AlertDialogFragmentView confirm(Context context, String message) {
        return new AlertDialogFragmentView(context, message, true);
    }

    public AlertDialogFragmentView setOnPositiveClickListener(OnPositiveClickListener listener) {
        positive = listener;
        return this;
    }

    public void show() {
        builder.show();
    }
}
