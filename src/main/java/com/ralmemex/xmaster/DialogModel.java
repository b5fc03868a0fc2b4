/*
 * Dialog model shown with the normal policy. The dispatcher obtains a Dialog from a provider or
 * from createTarget and binds it through attachTarget. That call reaches onShow, which resets the
 * click state and shows the dialog. dispatchClick publishes each click as a DialogClickEvent and
 * then calls the onClick hook. When the model is released, a dialog that is still showing is
 * dismissed.
 */
package com.ralmemex.xmaster;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

/**
 * 对dialog的封装，可通知observable告诉监听的一方当前dialog的按钮被点击
 * 要设置dialog具体内容，请重写{@link DispatchModel#createTarget}方法
 * DispatchModel保证在需要的时候主动创建实例
 */
public abstract class DialogModel extends DispatchModel<Dialog> {
    private int clickedButton;//当前点击的按钮标识

    private final ObservableData<DialogClickEvent> clickEvents = new ObservableData<>();//dialog点击的事件

    /**
     * constructor
     */
    public DialogModel() {
        // 1: 普通策略
        super(1);
    }

    /**
     * 当对话框释放时回调，关闭对话框
     *
     * @param dialog 对话框
     */
    @Override
    protected void onRelease(Dialog dialog) {
        super.onRelease(dialog);
        // Dismissing is skipped when the dialog has already been closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 获取对话框的点击事件
     */
    public final ObservableData<DialogClickEvent> getClickEvents() {
        return clickEvents;
    }

    /**
     * 这个方法由子类实现，用于创建Dialog
     */
    @Override
    protected Dialog createTarget(Activity activity) {
        return super.createTarget(activity);
    }

    /**
     * 当对话框展示时回调，展示对话框
     */
    @Override
    protected void onShow(Dialog dialog) {
        super.onShow(dialog);
        // Clearing the click state on each show means a listener subscribing after a re-show does
        // not receive a click from the previous showing.
        clickedButton = 0;
        getClickEvents().clear();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 由子类决定是否触发clickEvent事件
     *
     * @param dialog 对话的目标
     * @param which  点击的按钮
     */
    public final void dispatchClick(View dialog, int which) {
        // After release the target is null, so a click arriving once the dialog is gone is logged
        // and dropped instead of being published.
        if (getTarget() != null) {
            clickedButton = which;
            clickEvents.setValue(new DialogClickEvent(this, which));
            onClick(dialog, which);

        } else {
            Log.e("model", "dispatchClickEvent: dialog is dismiss");
        }
    }

    /**
     * 当对话框子view被点击时
     *
     * @param dialog 对话框
     * @param which  被点击的标签
     */
    protected void onClick(View dialog, int which) {

    }

}
