/*
 * Holds the result code and data intent an activity returned, with the ActivityResultModel that
 * started it; isOk compares the code to Activity.RESULT_OK.
 */
package com.ralmemex.xmaster;

import android.app.Activity;
import android.content.Intent;

/**
 * The result of the activity an {@link ActivityResultModel} started.
 */
public class ActivityResultEvent {
    private final ActivityResultModel model;
    private final int resultCode;
    private final Intent data;

    public ActivityResultEvent(ActivityResultModel model, int resultCode, Intent data) {
        this.model = model;
        this.resultCode = resultCode;
        this.data = data;
    }

    public ActivityResultModel getModel() {
        return model;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

    /**
     * RESULT_CANCELED and any custom code give false.
     */
    public boolean isOk() {
        return resultCode == Activity.RESULT_OK;
    }
}
