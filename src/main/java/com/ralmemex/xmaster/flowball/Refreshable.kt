/*
 * Declares one no-argument refresh() callback that implementing classes provide.
 */
package com.ralmemex.xmaster.flowball

interface Refreshable {
    fun refresh()
}
