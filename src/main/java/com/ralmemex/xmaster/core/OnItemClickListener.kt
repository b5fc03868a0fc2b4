/*
 * Receives a tapped row's view, its item, which may be null, and its position.
 */
package com.ralmemex.xmaster.core

import android.view.View

interface OnItemClickListener<T> {
    fun onItemClick(view: View, t: T?, position: Int)
}
