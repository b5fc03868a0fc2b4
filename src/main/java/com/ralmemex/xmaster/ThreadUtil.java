package com.ralmemex.xmaster;

import com.ralmemex.xmaster.core.AppExecutors;

import kotlin.Unit;

/**
 * The account presenters' name for {@link AppExecutors}: network work on its network pool, results
 * on the main thread.
 */
public class ThreadUtil {

    public static void runOnBackground(Runnable task) {
        AppExecutors.INSTANCE.executeNetWork(() -> {
            task.run();
            return Unit.INSTANCE;
        });
    }

    public static void runOnUiThread(Runnable task) {
        AppExecutors.INSTANCE.executeMain(() -> {
            task.run();
            return Unit.INSTANCE;
        });
    }
}
