/*
 * Carries one startActivityForResult request from queueing to result. ModelHost attaches it and
 * queues it in the dispatcher. The dispatcher's observer then launches its Intent once through the
 * lifecycle fragment. When the result arrives, setResult stores it and publishes an
 * ActivityResultEvent to whoever listens on getResultObservable. The handled flag records that the
 * launch already happened, so a repeated delivery of the queued model does not start the activity
 * again.
 */
package com.ralmemex.xmaster;

import android.content.Intent;

/**
 * 用于startActivityForResult请求的Model
 */
public class ActivityResultModel extends BasePresenter {

    private volatile Intent resultData;

    private volatile int resultCode;

    private boolean handled;

    private final ObservableData<ActivityResultEvent> resultObservable = new ObservableData<>();

    private Intent intent;

    public ActivityResultModel(Intent intent) {
        this.intent = intent;

    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }

    void setResult(int resultCode, Intent data) {
        this.resultData = data;
        this.resultCode = resultCode;
        // The launched mark is cleared once a result arrives. Right after this call the dispatcher
        // detaches the model and removes it from its queue.
        this.handled = false;
        this.resultObservable.setValue(new ActivityResultEvent(this, resultCode, data));
    }

    public ObservableData<ActivityResultEvent> getResultObservable() {
        return resultObservable;
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public String toString() {
        return "ActivityResultModel{" +
                "data=" + resultData +
                ", resultCode=" + resultCode +
                ", observable=" + resultObservable +
                ", intent=" + intent +
                '}';
    }
}
