/*
 * Advances a progress value on a timer without looking at the task's work. Each run adds one,
 * publishes the value through the task and posts itself again on the main handler, with a delay
 * that grows as progress climbs and no further tick once it reaches 99. start posts the first
 * tick; stop cancels pending ticks, resets the counter and delay, and publishes a last update with
 * total set to 100.
 */
package com.ralmemex.xmaster;

import com.mibelor.vphone.work.ExecutableTask;
import com.mibelor.vphone.work.Progress;
import com.mibelor.vphone.work.TaskExecutors;

public class ProgressTicker implements Runnable {

    private final ExecutableTask<?> publisher;
    private volatile boolean running;
    private int progress;
    private Progress progressInfo = new Progress();
    private long delayMillis = 100;

    public ProgressTicker(ExecutableTask<?> publisher) {
        this.publisher = publisher;
        progressInfo.update(0, 0, 100, 0, 1, 1);
    }

    @Override
    public void run() {
        if (progress >= 100) return;
        // never reaches 100 on its own
        if (progress >= 99) return;

        progress++;

        // The delay is set before the repost, so it spaces the tick after this one: values 1–25
        // keep 100 ms, 26–50 use 500 ms, 51–75 use 1 s, 76–90 use 3 s, 91–95 use 5 s and 96–99 use
        // 6 s.
        if (progress > 95) {
            delayMillis = 1000 * 6; //6s
        } else if (progress > 90) {
            delayMillis = 1000 * 5; //5s
        } else if (progress > 75) {
            delayMillis = 1000 * 3; //3s
        } else if (progress > 50) {
            delayMillis = 1000; //1s
        } else if (progress > 25) {
            delayMillis = 500; //500ms
        }

        progressInfo.handled = progress;
        publisher.publishProgressChanged(progressInfo);
        TaskExecutors.getMainHandler().postDelayed(this, delayMillis);
    }

    public void start() {
        if (!running) {
            running = true;
            // Clearing queued runs first keeps a leftover tick from running alongside the new one.
            TaskExecutors.getMainHandler().removeCallbacks(this);
            TaskExecutors.getMainHandler().post(this);
        }
    }

    public void stop() {
        if (running) {
            running = false;
            // The reset makes the next start count from 1 again at the 100 ms pace.
            progress = 0;
            delayMillis = 100;
            TaskExecutors.getMainHandler().removeCallbacks(this);
            progressInfo.total = 100;
            publisher.publishProgressChanged(progressInfo);
        }
    }

    public static ProgressTicker create(ExecutableTask<?> publisher) {
        return new ProgressTicker(publisher);
    }
}
