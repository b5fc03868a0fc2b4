/*
 * Adapts a Kotlin no-argument lambda to Runnable so Java executors can run it.
 */
package com.ralmemex.xmaster.core


internal class TaskRunnable(private val task: Function0<Unit>) : Runnable {
    override fun run() {
        task.invoke()
    }
}
