/*
 * Builds a dialog from dialog_low_memory whose title, message and button texts the caller sets
 * before showing it. Cancel only dismisses; confirm dismisses and then runs the action stored
 * through setOnConfirm, if one is set.
 */
package com.mibelor.vphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.mibelor.vphone.main.R;

/**
 * Tells the user the device is short of memory (layout dialog_low_memory). Confirm closes it and
 * runs the confirm action; a null cancel text hides the cancel button.
 */
public class LowMemoryDialog extends Dialog {
    private final TextView title;
    private final TextView message;
    private final TextView cancel;
    private final TextView confirm;
    private Runnable onConfirm;

    public LowMemoryDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_low_memory);
        // Back and touches outside do not close it, so only the two buttons can.
        setCancelable(false);
        title = findViewById(R.id.tv_low_title);
        message = findViewById(R.id.tv_low_message);
        cancel = findViewById(R.id.btn_low_cancel);
        confirm = findViewById(R.id.btn_low_confirm);
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            // The listener reads onConfirm at tap time, so the action can be set any time before
            // the tap; with none set, confirm just closes.
            dismiss();
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
    }

    public void setCancelText(String text) {
        cancel.setText(text);
        // Only null hides the button; any other text, even an empty one, shows it again.
        cancel.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setConfirmText(String text) {
        confirm.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setOnConfirm(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }
}
