/*
 * Holds one process-wide application context for the library and loads the vmdroid native library
 * when the class is first initialized.
 */
package com.galtenor.vmlib;

import android.content.Context;

public class VirtualSpaceManager {

    static {
        System.loadLibrary("vmdroid");
    }

    public static VirtualSpaceManager sInstance;
    public final Context mAppContext;

    public VirtualSpaceManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static void attachAppContext(Context context) {
        synchronized (VirtualSpaceManager.class) {
            // The first call wins; later calls, even with another context, keep the original.
            if (sInstance == null) {
                sInstance = new VirtualSpaceManager(context);
            }
        }
    }

    public static Context getAppContext() {
        // Throws until attachAppContext has run.
        if (sInstance == null) {
            throw new IllegalStateException("You should call attachAppContext() first !");
        }
        return sInstance.mAppContext;
    }


}
