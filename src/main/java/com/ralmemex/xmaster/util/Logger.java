/*
 * Forwards to android.util.Log; log writes at info level, and the one-argument forms use the tag
 * "VPhone". String.valueOf turns a null message into the text "null" instead of passing null on.
 */
package com.ralmemex.xmaster.util;

import android.util.Log;

/**
 * The app's one logger. The other Logger names in the tree (log, utils, xmaster, vmlib callers) import this class.
 */
public final class Logger {
    private static final String TAG = "VPhone";

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String msg) {
        e(TAG, msg);
    }
}
