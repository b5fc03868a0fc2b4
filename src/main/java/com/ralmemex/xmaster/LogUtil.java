package com.ralmemex.xmaster;

import com.ralmemex.xmaster.util.Logger;

/**
 * The account module's name for the app's {@link Logger}.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
