/*
 * Keeps one process-wide stack of activities; push and remove ignore null arguments.
 */
package com.ralmemex.xmaster.core

import android.app.Activity
import java.util.Stack

object ActivityStack {
    private val stack = Stack<Activity>()

    fun push(activity: Activity?) {
        activity?.apply {
            // Duplicates are not checked, so pushing the same activity twice stores two entries.
            stack.add(this)
        }
    }

    fun remove(activity: Activity?) {
        activity?.apply {
            stack.remove(this)
        }
    }
}
