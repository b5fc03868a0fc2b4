/*
 * Activity base whose content comes from onCreateView through CoreActivity's ViewInflater route.
 * showPageFragment runs after CoreActivity.onCreate, so after initView, and does nothing unless
 * overridden.
 */
package com.ralmemex.xmaster.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmemex.xmaster.core.ViewInflater
import com.ralmemex.xmaster.core.ui.CoreActivity

/**
 * An activity whose content comes from onCreateView; after initView() it shows its page fragment.
 */
abstract class BaseActivity : CoreActivity(), ViewInflater {

    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    /**
     * CoreActivity checks DataBindingHost first, so this is used only when the activity is not
     * also one.
     */
    override fun inflate(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        onCreateView(inflater, container, savedInstanceState)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPageFragment()
    }

    open fun showPageFragment() {
    }
}
