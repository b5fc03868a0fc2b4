package com.ralmemex.xmaster.common;

/**
 * The home screen's name for {@link TaskExecutor}: background work and main-thread posts.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    public static void runInBackground(Runnable runnable) {
        TaskExecutor.runInBackground(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        TaskExecutor.runOnUiThread(runnable);
    }
}
