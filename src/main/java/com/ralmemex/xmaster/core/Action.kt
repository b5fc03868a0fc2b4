/*
 * Declares a single no-argument operation that implementers carry out in execute.
 */
package com.ralmemex.xmaster.core

interface Action {
    fun execute()
}
