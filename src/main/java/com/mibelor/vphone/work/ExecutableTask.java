/*
 * Static shortcuts that start a task on one of TaskExecutors' executors via runOnExecutor: current
 * runs it inline, main runs inline on the main thread or posts to it, postMain always posts to the
 * main looper, immediate always uses the thread pool, and background runs inline off the main
 * thread but moves to the pool when called from it.
 */
package com.mibelor.vphone.work;

import android.os.Handler;

import java.util.concurrent.Executor;

public abstract class ExecutableTask<V> extends BaseTask<V> {
    public static <T> TaskObservable<T> run(Executor executor, ExecutableTask<T> task) {
        return task.runOnExecutor(executor);
    }

    public static <T> TaskObservable<T> main(ExecutableTask<T> task) {
        return run(TaskExecutors.getMainHandlerExecutor(), task);
    }

    public static <T> TaskObservable<T> current(ExecutableTask<T> task) {
        return run(TaskExecutors.getDirectExecutor(), task);
    }

    public static <T> TaskObservable<T> immediate(ExecutableTask<T> task) {
        return run(TaskExecutors.getBackgroundExecutor(), task);
    }

    public static <T> TaskObservable<T> background(ExecutableTask<T> task) {
        return run(TaskExecutors.getFallbackExecutor(), task);
    }

    public static <T> TaskObservable<T> postMain(ExecutableTask<T> task) {
        return run(TaskExecutors.getMainExecutor(), task);
    }

    public static Handler getMainHandler() {
        return TaskExecutors.getMainHandler();
    }
}
