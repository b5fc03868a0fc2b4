/*
 * Entry point owned by LifecycleFragment. show, dismiss, requestPermission and
 * startActivityForResult all forward to the ModelDispatcher, which queues the models until the
 * fragment's lifecycle lets them run. attach stores the fragment and starts observing. detach
 * releases every bound target before forgetting the fragment. getActivity throws while nothing is
 * attached, and getActivityOrNull returns null instead.
 */
package com.ralmemex.xmaster;

import android.app.Activity;
import android.app.Application;

import com.zero.support.core.AppGlobal;

public final class ModelHost {

    private final ModelDispatcher dispatcher = new ModelDispatcher(this);

    private LifecycleFragment fragment;

    private ModelConfig config;

    public final ModelConfig getConfig() {
        return config;
    }

    public ModelDispatcher getDispatcher() {
        return dispatcher;
    }

    final void attach(LifecycleFragment fragment) {
        this.fragment = fragment;
        // Observers are registered again on each attach, with this fragment as their lifecycle
        // owner.
        dispatcher.observe(this, fragment);
    }

    /**
     * 获取绑定的fragment
     *
     * @return 当前绑定的fragment
     */
    public final LifecycleFragment getFragment() {
        return fragment;
    }



    /**
     * 获取Application 对象
     */
    public Application getApplication() {
        return AppGlobal.getApplication();
    }

    /**
     * 申请权限
     */
    public PermissionModel requestPermission(PermissionModel model) {
        // The model is attached before it is queued. Setting the value can synchronously run the
        // observer, and when every permission is already granted, the PermissionEvent built on
        // that path calls getModel.
        model.attach(this);
        dispatcher.permissionModels.setValue(model);
        return model;
    }

    /**
     * 分发Model
     */
    public final <T extends DispatchModel<?>> T show(T model) {
        // Returns the same model so callers can keep it and subscribe to its events.
        dispatcher.attachModel(model);
        return model;
    }

    /**
     * 移除Model
     */
    public final void dismiss(DispatchModel<?> model) {
        // Reached from DispatchModel.dismiss, as well as directly.
        dispatcher.detachModel(model);
    }

    /**
     * 发起startActivityForResult请求
     */
    public final ActivityResultModel startActivityForResult(ActivityResultModel model) {
        model.attach(this);
        dispatcher.activityModels.setValue(model);
        return model;
    }

    /**
     * 获取当前绑定的Activity
     */
    public Activity getActivity() {
        LifecycleFragment fragment = getFragment();
        if (fragment == null) {
            throw new RuntimeException("not attach");
        }
        return fragment.getActivity();
    }

    final void detach() {
        // Targets are released while the fragment is still known. Queued models remain for the
        // next attach.
        this.dispatcher.releaseAll();
        this.fragment = null;
    }


    /**
     * 对话框Provider
     *
     */
    public interface DialogProvider {
        /**
         * Returning null lets the dispatcher fall back to the config's answer or to the model's
         * createTarget.
         */
        Object provide(DispatchModel<?> model, Activity activity);
    }

    /**
     * 拦截结果
     *
     */
    public interface ResultInterceptor {
        /**
         * Returning true consumes the message. Returning false passes it on to
         * AppGlobal.handleMessage.
         */
        boolean intercept(Object object);

    }

    /**
     * Used where no activity is an acceptable answer, for example in dispatchDialogEvent.
     */
    public Activity getActivityOrNull() {
        LifecycleFragment fragment = getFragment();
        if (fragment == null) {
            return null;
        }
        return fragment.getActivity();
    }
}
