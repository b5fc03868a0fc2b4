/*
 * Represents a load as running, succeeded or failed, each with an optional message.
 */
package com.ralmemex.xmaster

sealed class LoadState(private val status: Status? = null, val message: String? = null) {

    /**
     * Equality compares only the status and ignores the message, so Failed("a") equals
     * Failed("b").
     */
    override fun equals(other: Any?): Boolean = other is LoadState && this.status == other.status

    class Loading(msg: String = "loading") : LoadState(Status.RUNNING, msg)
    class Success : LoadState(Status.SUCCESS)
    class Failed(msg: String? = null) : LoadState(Status.FAILED, msg)
}
