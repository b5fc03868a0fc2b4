package com.zero.support.core;

import android.app.Application;
import android.util.Log;

import com.mibelor.vphone.AppContext;

/**
 * The application for the model framework, and the sink for model messages that no activity consumed.
 */
public final class AppGlobal {
    private AppGlobal() {
    }

    public static Application getApplication() {
        return AppContext.getApplication();
    }

    public static void handleMessage(Object message) {
        Log.d("AppGlobal", "unhandled message: " + message);
    }
}
