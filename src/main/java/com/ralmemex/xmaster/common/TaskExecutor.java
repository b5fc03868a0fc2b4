package com.ralmemex.xmaster.common;

import com.mibelor.vphone.work.TaskExecutors;

/**
 * Background and main-thread posting, by the app's executors ({@link TaskExecutors}).
 */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public static void runInBackground(Runnable runnable) {
        TaskExecutors.getBackgroundExecutor().execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        TaskExecutors.getMainHandlerExecutor().execute(runnable);
    }
}
