package com.ralmemex.xmaster.core

import kotlin.jvm.functions.Function0

/**
 * Adapts a Function0 task so it can be handed to an Executor.
 */
internal class TaskRunnable(private val task: Function0<Unit>) : Runnable {
    override fun run() {
        task.invoke()
    }
}
