/*
 * Immutable record of one dialog button click, pairing the DialogModel with the button index given
 * to dispatchClick.
 */
package com.ralmemex.xmaster;

import android.content.DialogInterface;

/**
 * 当Dialog的button点击
 *
 */
public class DialogClickEvent {
    private final int buttonIndex;
    private final DialogModel model;

    public DialogClickEvent(DialogModel model, int buttonIndex) {

        this.buttonIndex = buttonIndex;
        this.model = model;
    }

    //获取点击的Model
    public <T extends DialogModel> T getModel() {
        // Unchecked cast: if the caller's T does not match the model's real class, a
        // ClassCastException is thrown where the result is assigned.
        return (T) model;
    }

    //当前是否点击了肯定按钮
    public boolean isPositive() {
        return buttonIndex == DialogInterface.BUTTON_POSITIVE;
    }

    /**
     * 取消对话框显示
     */
    public void dismiss() {
        model.dismiss();
    }
}
