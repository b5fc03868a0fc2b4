package com.ralmemex.xmaster

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mibelor.vphone.main.BR

/**
 * A screen whose content view is a data binding. The base classes call bindView instead of
 * inflating; the screen's model is set on the binding under getVariableId().
 */
interface DataBindingHost {
    fun bindView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View

    fun getVariableId(): Int = BR.viewModel
}
