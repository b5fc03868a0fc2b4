package org.pelvivel.sdk;

import android.content.Context;

import com.mibelor.vphone.AppContext;

/**
 * The SDK's name for the application context (AppContext holds it).
 */
public final class SdkContext {
    private SdkContext() {
    }

    public static Context get() {
        return AppContext.getApplication();
    }

    public static Context getContext() {
        return get();
    }
}
