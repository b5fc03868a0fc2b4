package com.mibelor.vphone.work;

import android.os.Handler;

import java.util.concurrent.Executor;

public abstract class ExecutableTask<V> extends BaseTask<V> {
    public static <t> TaskObservable<t> run(Executor executor, ExecutableTask<t> task) {
        return task.runOnExecutor(executor);
    }

    public static <t> TaskObservable<t> main(ExecutableTask<t> task) {
        return run(TaskExecutors.getMainHandlerExecutor(), task);
    }

    public static <t> TaskObservable<t> current(ExecutableTask<t> task) {
        return run(TaskExecutors.getDirectExecutor(), task);
    }

    /**
     * Always runs on a pool thread, even when called from one.
     */
    public static <t> TaskObservable<t> immediate(ExecutableTask<t> task) {
        return run(TaskExecutors.getBackgroundExecutor(), task);
    }

    /**
     * Runs inline unless called on the main thread, in which case it goes to the pool.
     */
    public static <t> TaskObservable<t> background(ExecutableTask<t> task) {
        return run(TaskExecutors.getFallbackExecutor(), task);
    }

    /**
     * Always posted to the main looper, even from the main thread, where main() would run the task
     * inline.
     */
    public static <t> TaskObservable<t> postMain(ExecutableTask<t> task) {
        return run(TaskExecutors.getMainExecutor(), task);
    }

    public static Handler getMainHandler() {
        return TaskExecutors.getMainHandler();
    }
}
