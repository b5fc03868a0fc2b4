/*
 * Base for models shown through ModelDispatcher. The policy chooses which queue the dispatcher
 * puts the model in. attachTarget binds the created target and calls onShow, and release calls
 * onRelease and then clears the target. dismiss asks the host to detach the model, and does so
 * only once per showing.
 */
package com.ralmemex.xmaster;

import android.app.Activity;

/**
 * 这是注册的模型，注意要释放
 */
public class DispatchModel<T> extends BasePresenter {


    private final int policy;
    private T target;
    private boolean dismissed;

    /**
     * constructor
     *
     * @param policy the show policy
     */
    public DispatchModel(int policy) {
        this.policy = policy;
    }

    /**
     * 绑定目标
     */
    final void attachTarget(T target) {
        // Reset on each binding, so a model that is shown again can be dismissed again.
        dismissed = false;
        this.target = target;
        onShow(target);
    }

    /**
     * 获取当前dispatchModel的策略
     */
    final int getPolicy() {
        return policy;
    }

    /**
     * 释放对象
     */
    final void release() {
        onRelease(target);
        this.target = null;

    }

    /**
     * 获取指定的目标
     *
     * @return 当前绑定的目标
     */
    public final T getTarget() {
        return target;
    }

    /**
     * 对于对话框Model,将取消对话框的显示，在其他Model中,将结束当前的任务
     */
    public final void dismiss() {

        // The flag makes repeated dismiss calls do nothing until the next attachTarget. getModel
        // throws if the model has already been detached.
        if (!dismissed) {
            dismissed = true;
            ModelHost model = getModel();
            model.dismiss(this);
        }

    }

    /**
     * 当绑定的target释放
     */
    protected void onRelease(T target) {

    }

    /**
     * 当前是否支持保留对象
     */
    protected boolean isRetainable() {
        return false;
    }

    /**
     * 由子类实现，用于创建dialog
     *
     * @param activity 当前activity
     * @return 对话框实例
     */
    protected T createTarget(Activity activity) {
        // When this returns null and no provider supplies a target, dispatchDialogEvent logs the
        // failure and dismisses the model.
        return null;
    }

    /**
     * 当绑定的target显示时
     */
    protected void onShow(T target) {

    }
}
