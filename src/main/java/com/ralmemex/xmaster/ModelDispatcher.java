/*
 * Routes every model to the place that handles it. Permission and activity requests go to system
 * dialogs, dialog-like models get a bound target, and messages go to interceptors. Each kind has
 * its own queue, and observe subscribes to those queues with the lifecycle fragment as owner.
 * Results from the fragment come back through dispatchPermissionResult and dispatchActivityResult.
 * Those methods apply the result to the queue's current value, then detach the model and remove
 * it. Targets are cached per model class and per model, and releaseAll or detachModel undo those
 * bindings.
 */
package com.ralmemex.xmaster;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.zero.support.core.AppGlobal;

import java.util.HashMap;
import java.util.Map;

public class ModelDispatcher {


    /**
     * When a second model of the same class is shown, it reuses the cached target. The entry is
     * dropped on detach unless the model is retainable.
     */
    final Map<Class<?>, Object> dialogsByType = new HashMap<>();//按Model类型缓存的目标
    /**
     * Holds only models that actually got a target, so release is called only for entries found
     * here.
     */
    final Map<DispatchModel<?>, Object> dialogsByModel = new HashMap<>();//保存Model的映射实体

    final ObservableQueue<PermissionModel> permissionModels = new ObservableQueue<>(); //保存权限处理model
    final ObservableQueue<ActivityResultModel> activityModels = new ObservableQueue<>();//保存activity结果model
    final ObservableQueue<DispatchModel<?>> normalModels = new ObservableQueue<>();//保存普通的model
    final ObservableQueue<DispatchModel<?>> singleModels = new ObservableQueue<>();// 保存单例的DispatchModel
    /**
     * Declared as ObservableData but built as a queue. detachModel clears it as a whole instead of
     * removing one model.
     */
    final ObservableData<DispatchModel<?>> persistentModels = new ObservableQueue<>();//保存持久性的单个的DispatchModel

    /**
     * Each message is routed by the observer in observe, in this order: the config, then an
     * activity ResultInterceptor, then AppGlobal.handleMessage.
     */
    final MessageChannel<Object> messages = new MessageChannel<>();


    private final ModelHost host;

    public ModelDispatcher(ModelHost host) {
        this.host = host;
    }

    /**
     * Called from ModelHost.attach each time the fragment's activity is created. Every observer is
     * tied to the fragment's lifecycle.
     */
    public void observe(final ModelHost host, final LifecycleFragment fragment) {
        //如果是权限处理过程
        permissionModels.getLiveData().observe(fragment, new Observer<PermissionModel>() {
            @Override
            public void onChanged(PermissionModel permissionModel) {
                dispatch(permissionModel);
            }

            public void dispatch(PermissionModel permissionModel) {
                if (permissionModel == null) {
                    return;
                }
                // LiveData may hand the same model over again, after a restart or a new
                // subscription. The handled flag stops the permission request from being made
                // twice.
                if (!permissionModel.isHandled()) {
                    permissionModel.setHandled(true);
                    PermissionUtils.requestPermissions(host, 100, permissionModel.getPermissions());
                }
            }

        });

        //如果是startActivityForResult请求
        activityModels.getLiveData().observe(fragment, new Observer<ActivityResultModel>() {
            @Override
            public void onChanged(ActivityResultModel resultModel) {
                dispatch(resultModel);
            }

            public void dispatch(ActivityResultModel resultModel) {
                if (resultModel == null) {
                    return;
                }
                if (!resultModel.isHandled()) {
                    resultModel.setHandled(true);
                    // Launching from the fragment sends the result to
                    // LifecycleFragment.onActivityResult, which only accepts code 100.
                    fragment.startActivityForResult(resultModel.getIntent(), 100);
                }
            }

        });
        //普通、单例和持久Model的观察者
        Observer<DispatchModel<?>> modelObserver = new Observer<DispatchModel<?>>() {
            @Override
            public void onChanged(DispatchModel<?> model) {
                dispatch(model);
            }

            public void dispatch(DispatchModel<?> model) {
                if (model == null) {
                    return;
                }
                // One observer serves all three policy queues, and every model it receives gets a
                // target bound to it.
                dispatchDialogEvent(model);
            }
        };

        //订阅normalModels
        normalModels.getLiveData().observe(fragment, modelObserver);

        //订阅singleModels
        singleModels.getLiveData().observe(fragment, modelObserver);

        //订阅persistentModels
        persistentModels.getLiveData().observe(fragment, modelObserver);

        //消息事件
        messages.observe(fragment, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                Activity activity = host.getActivity();
                ModelConfig config = host.getConfig();
                boolean handled = false;
                // The config is skipped when it is the same object as the activity, because the
                // activity is consulted next.
                if (config != null && activity != config) {
                    handled = config.intercept(o);
                }

                // An activity interceptor alone decides whether AppGlobal.handleMessage runs,
                // whatever the config returned. For example, config true and activity false still
                // passes the message on. Without such an activity, the config's answer decides.
                if (activity instanceof ModelHost.ResultInterceptor) {
                    if (!((ModelHost.ResultInterceptor) activity).intercept(o)) {
                        AppGlobal.handleMessage(o);
                    }
                } else if (!handled) {
                    AppGlobal.handleMessage(o);

                }

            }
        });
    }


    protected void dispatchDialogEvent(DispatchModel model) {
        //取到自定义的对话框
        Object dialog = dialogsByType.get(model.getClass());
        // A cached target for the model's class skips both providers and createTarget.
        if (dialog == null) {

            Activity activity = host.getActivityOrNull();
            ModelConfig config = host.getConfig();
            if (config != null && activity != config) {
                dialog = config.provide(model, activity);
            }
            // The activity provider runs after the config and overwrites its answer. If the config
            // supplies a dialog and the activity returns null, the result is null and createTarget
            // is used.
            if (activity instanceof ModelHost.DialogProvider) {
                //如果当前activity已经实现了这个provider
                dialog = ((ModelHost.DialogProvider) activity).provide(model, activity);
            }

            if (dialog == null) {
                dialog = model.createTarget(host.getActivityOrNull());
                if (dialog == null) {
                    Log.e("support", "dispatchDialogEvent: fail for " + model);
                    // Dismissing goes through the host to detachModel, which takes the failed
                    // model out of its queue.
                    model.dismiss();
                    return;
                }
            }

            // cache dialog
            dialogsByType.put(model.getClass(), dialog);
        }

        // The mapping is recorded before attachTarget. If onShow dismisses at once, detachModel
        // then finds the target and releases it.
        dialogsByModel.put(model, dialog);
        model.attachTarget(dialog);
    }

    final void dispatchPermissionResult(String[] permissions, int[] grantResults) {
        //判断权限结果
        PermissionModel permissionModel = this.permissionModels.getValue();
        if (permissionModel != null) {
            permissionModel.setResults(permissions, grantResults);
            // The model is detached only after setResults, because building the PermissionEvent
            // calls getModel, which throws once the model is detached.
            permissionModel.detach();
            this.permissionModels.remove(permissionModel);
        }
    }

    final void dispatchActivityResult(int resultCode, Intent data) {
        ActivityResultModel resultModel = this.activityModels.getValue();
        if (resultModel != null) {
            // The result is published before detach, so listeners can still reach the host through
            // getModel.
            resultModel.setResult(resultCode, data);
            resultModel.detach();
            this.activityModels.remove(resultModel);
        }
    }


    /**
     * Releases every bound target and clears both caches. The models stay attached and stay in
     * their queues.
     */
    final void releaseAll() {
        Map<DispatchModel<?>, Object> dialogs = this.dialogsByModel;
        for (DispatchModel<?> dispatcher : dialogs.keySet()) {
            dispatcher.release();
        }
        dialogs.clear();
        this.dialogsByType.clear();
    }


    /**
     * 动态添加任务
     */
    final void attachModel(DispatchModel<?> model) {
        // Showing an already attached model first dismisses it, which detaches it and releases its
        // old target before it is attached again.
        if (model.isAttached()) {
            model.dismiss();
        }
        int policy = model.getPolicy();
        // Policy 1 is normal, 2 is single and 3 is persistent. Any other value leaves the model
        // neither attached nor queued.
        if (policy == 1) {
            //普通的处理
            model.attach(host);
            this.normalModels.setValue(model);
        } else if (policy == 2) {
            //单例的处理，先关闭之前的
            DispatchModel<?> pop = this.singleModels.getValue();
            if (pop != null) {
                pop.dismiss();
            }
            model.attach(host);
            this.singleModels.setValue(model);
        } else if (policy == 3) {
            model.attach(host);
            this.persistentModels.setValue(model);
        }

    }


    /**
     * 动态移除任务
     */
    final void detachModel(DispatchModel<?> model) {
        final Map<DispatchModel<?>, Object> dialogs = this.dialogsByModel;
        // The mapping is removed first so this model is not released a second time by releaseAll.
        final Object dialog = dialogs.remove(model);

        // Dropping the class cache makes the next model of this class get a freshly provided
        // target. A retainable model keeps the cached target for reuse.
        if (!model.isRetainable()) {
            this.dialogsByType.remove(model.getClass());
        }

        // A model dismissed before any target was bound skips onRelease.
        if (dialog != null) {
            model.release();
        }
        model.detach();
        int policy = model.getPolicy();
        if (policy == 1) {
            this.normalModels.remove(model);
        } else if (policy == 2) {
            this.singleModels.remove(model);
        } else if (policy == 3) {
            // Clearing removes the persistent model whichever one is held.
            this.persistentModels.clear();
        }
    }

}
