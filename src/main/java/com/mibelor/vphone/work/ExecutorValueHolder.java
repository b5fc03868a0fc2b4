/*
 * Value holder whose observer notifications go through a replaceable Executor, by default the
 * direct executor that runs them inline. Each notification becomes a DispatchRunnable that
 * captures the value and version at notify time and delivers them under this holder's lock, so a
 * delivery never overlaps setValue or addObserver.
 */
package com.mibelor.vphone.work;

import java.util.concurrent.Executor;

public class ExecutorValueHolder<T> extends ValueHolder<T> {

    private Executor executor;

    public ExecutorValueHolder() {
        this(TaskExecutors.getDirectExecutor());
    }

    public ExecutorValueHolder(Executor executor) {
        this.executor = executor;
    }

    public synchronized ExecutorValueHolder<T> observeOn(Executor executor) {
        // Affects only later notifications; runnables already handed to the old executor still run
        // there.
        this.executor = executor;
        return this;
    }

    @Override
    protected synchronized void notifyObserver(final ObserverEntry observer, T value, final int version) {
        executor.execute(new DispatchRunnable(observer, value, version));
    }

    private class DispatchRunnable implements Runnable {

        private ObserverEntry observer;
        private T value;
        private int version;

        public DispatchRunnable(ObserverEntry observer, T value, int version) {
            this.observer = observer;
            this.value = value;
            this.version = version;
        }

        @Override
        public void run() {
            // With an inline executor this lock is already held by the notifying caller, which
            // Java's reentrant monitors allow.
            synchronized (ExecutorValueHolder.this) {
                observer.deliver(value, version);
            }
        }
    }
}
