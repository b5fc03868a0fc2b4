/*
 * Task lifecycle states; BaseTask dispatches ENQUEUED, RUNNING and FINISHED.
 */
package com.mibelor.vphone.work;

public enum TaskStatus {

    PENDING,

    /**
     * 此时还未执行。
     */
    ENQUEUED,

    /**
     * 任务已经在执行中。
     */
    RUNNING,

    /**
     * 任务已结束。
     */
    FINISHED;
}
