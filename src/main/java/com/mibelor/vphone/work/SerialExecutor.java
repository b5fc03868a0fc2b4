/*
 * Runs submitted Runnables on the shared TaskExecutors pool with at most maxConcurrent at a time,
 * started in submission order, one by default. Each Runnable is wrapped so that when it finishes,
 * even by throwing, it lowers the running count and starts the next queued work.
 */
package com.mibelor.vphone.work;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class SerialExecutor implements Executor {

    final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    Runnable active;
    AtomicInteger running = new AtomicInteger();
    final int maxConcurrent;

    public SerialExecutor(int maxConcurrent) {
        this.maxConcurrent = maxConcurrent;
    }

    public SerialExecutor() {
        this(1);
    }

    public synchronized void execute(final Runnable r) {
        tasks.offer(new Runnable() {
            public void run() {
                try {
                    r.run();
                } finally {
                    running.decrementAndGet();
                    scheduleNext();
                }
            }
        });
        // scheduleNext leaves active null once it drains the queue; if it stopped at the limit
        // instead, a finishing task schedules the next one.
        if (active == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        // With a limit of 2 and three queued tasks, two start and the third waits until one
        // finishes.
        while (running.get() < this.maxConcurrent && (active = tasks.poll()) != null) {
            running.addAndGet(1);
            TaskExecutors.threadPool.execute(active);
        }
    }
}
