package com.mibelor.vphone.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * A question with two answers; each answer closes it and runs its action.
 */
class ConfirmDialog(context: Context) : AlertDialog(context) {

    companion object {
        /** Builds the dialog and shows it. */
        fun create(context: Context, message: CharSequence, positive: String, negative: String,
                   onPositive: Runnable, onNegative: Runnable): ConfirmDialog {
            val dialog = ConfirmDialog(context)
            dialog.setMessage(message)
            dialog.setButton(BUTTON_POSITIVE, positive) { _, _ -> onPositive.run() }
            dialog.setButton(BUTTON_NEGATIVE, negative) { _, _ -> onNegative.run() }
            dialog.show()
            return dialog
        }
    }
}
