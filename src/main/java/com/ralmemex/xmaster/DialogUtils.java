package com.ralmemex.xmaster;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Confirm dialogs of the account pages.
 */
public class DialogUtils {

    /**
     * Shows msg with a cancel and a confirm button; confirm runs onConfirm.
     */
    public static void show(Context context, String msg, Runnable onConfirm) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm.run())
                .show();
    }
}
