/*
 * Model for one runtime permission request. ModelHost attaches it and queues it, and the
 * dispatcher's observer sets handled and starts the system request. When results return,
 * setResults stores them and builds a PermissionEvent. dispatchEvent then hands that event to
 * postEvent, which publishes it on getResultObservable.
 */
package com.ralmemex.xmaster;

/**
 * 这是一个用于权限处理申请的Model
 */
public class PermissionModel extends BasePresenter {

    private volatile int[] grantResults;
    private volatile String[] permissions;
    /**
     * Set by the dispatcher's observer before it requests, so a repeated delivery does not request
     * again.
     */
    private boolean handled;//是否已经处理了
    private final ObservableData<PermissionEvent> resultObservable = new ObservableData<>();//权限授权的变化observable

    public PermissionModel(String... permissions) {
        this.permissions = permissions;
    }

    /**
     * 是否已经处理了
     */
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    /**
     * 是否已经处理了
     */
    public boolean isHandled() {
        return handled;
    }


    /**
     * 获取申请的权限
     */
    public String[] getPermissions() {
        return permissions;
    }


    /**
     * 当权限结果回调
     */
    void setResults(String[] permissions, int[] grantResults) {
        // With an empty result, no event is published and handled stays true. The dispatcher still
        // detaches and dequeues the model.
        if (permissions.length == 0) {
            return;
        }
        this.handled = false;
        // The stored list is replaced by the permissions the result reported.
        this.permissions = permissions;
        this.grantResults = grantResults;
        dispatchEvent(new PermissionEvent(this, permissions, grantResults));
    }

    /**
     * 子类实现
     * 用户结果发送
     *
     * @param event 权限事件
     */
    protected void dispatchEvent(PermissionEvent event) {
        // Subclasses may override this to filter or change the event before calling postEvent.
        postEvent(event);
    }

    /**
     * 执行权限回调
     */
    protected final void postEvent(PermissionEvent event) {
        resultObservable.setValue(event);
    }


    public ObservableData<PermissionEvent> getResultObservable() {
        return resultObservable;
    }
}
