package com.ralmemex.xmaster;

/**
 * Another name of {@link ThreadUtil} (over core.AppExecutors), used by the WeChat and destroy presenters.
 */
public class AppExecutor {

    public static void runInBackground(Runnable task) {
        ThreadUtil.runOnBackground(task);
    }

    public static void runOnMainThread(Runnable task) {
        ThreadUtil.runOnUiThread(task);
    }
}
