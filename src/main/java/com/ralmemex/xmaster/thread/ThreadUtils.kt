package com.ralmemex.xmaster.thread

import com.mibelor.vphone.work.TaskExecutors
import com.ralmemex.xmaster.core.AppExecutors

/**
 * Background and main-thread runs, on the app's executors.
 */
object ThreadUtils {
    fun execute(f: () -> Unit) = AppExecutors.getIoExecutor().execute(f)

    fun runOnUi(f: () -> Unit) = TaskExecutors.getMainHandlerExecutor().execute(f)
}
