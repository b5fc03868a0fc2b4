/*
 * Declares a click callback that receives the clicked View.
 */
package com.ralmemex.xmaster.core

import android.view.View

interface OnSingleClickListener {

    fun onSingleClick(view: View)
}
