/*
 * Shared executors for tasks: one thread pool with no thread limit, plus small Executor adapters
 * that run work inline, on the main looper, or on the pool depending on the calling thread.
 * BaseTask and ExecutableTask pick among them through the static getters, and SerialExecutor
 * submits to the pool directly.
 */
package com.mibelor.vphone.work;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutors {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps to between 2 and 4: eight processors give min(7, 4) = 4, while two give min(1, 4) =
     * 1, raised to 2.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));

    private static final ThreadFactory threadFactory = new ThreadFactory() {

        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 in creation order.
            return new Thread(r, "IntentRequest #" + threadCounter.getAndIncrement());
        }
    };

    /**
     * A SynchronousQueue holds no tasks, so with the unbounded maximum each submission is handed
     * to an idle thread or starts a new one.
     */
    private static final BlockingQueue<Runnable> workQueue = new SynchronousQueue<>();

    public static final ThreadPoolExecutor threadPool;

    static {
        threadPool =
                new ThreadPoolExecutor(corePoolSize, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS, workQueue, threadFactory);
        // Lets even core threads end after 30 idle seconds, so an idle pool keeps no threads.
        threadPool.allowCoreThreadTimeOut(true);
    }

    private static MainHandlerExecutor mainHandler = new MainHandlerExecutor();
    private static Executor directExecutor = new DirectExecutor();
    private static Executor fallbackExecutor = new MainThreadFallbackExecutor();
    private static Executor mainExecutor = new MainThreadExecutor();
    private static Executor backgroundExecutor = new BackgroundExecutor();

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Executor getMainHandlerExecutor() {
        return mainHandler;
    }

    public static Executor getDirectExecutor() {
        return directExecutor;
    }

    public static Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public static Executor getFallbackExecutor() {
        return fallbackExecutor;
    }

    public static Executor getMainExecutor() {
        return mainExecutor;
    }

    public static class MainHandlerExecutor extends Handler implements Executor {

        public MainHandlerExecutor() {
            super(Looper.getMainLooper());
        }

        @Override
        public void execute(Runnable command) {
            // Runs inline when already on the main thread, so the work may finish before execute
            // returns; otherwise it is queued on the main looper.
            if (isMainThread()) {
                command.run();
            } else {
                post(command);
            }
        }
    }

    public static class DirectExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            // A null command is ignored.
            if (command != null) {
                command.run();
            }
        }
    }

    public static class MainThreadFallbackExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            // Keeps work off the main thread: callers on other threads run it inline, while
            // main-thread callers hand it to the pool.
            if (!isMainThread()) {
                command.run();
            } else {
                threadPool.execute(command);
            }
        }
    }

    public static class MainThreadExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            // Always posts, even from the main thread, so the command runs after execute returns.
            getMainHandler().post(command);
        }
    }

    public static class BackgroundExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            threadPool.execute(command);
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
