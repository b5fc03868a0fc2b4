package com.ralmemex.xmaster.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmemex.xmaster.core.ViewInflater

/**
 * A fragment that builds its content in createContentView and sets it up in setupViews; it is the
 * click listener of its views and finds them by id in its content.
 */
abstract class BaseFragment : com.ralmemex.xmaster.core.ui.BaseFragment(), View.OnClickListener, ViewInflater {

    open fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createContentView(inflater, container, savedInstanceState)

    open fun setupViews() {
    }

    override fun initView() {
        setupViews()
    }

    fun <T : View> findViewById(id: Int): T = mContentView.findViewById<T>(id)!!

    override fun onClick(v: View) {
    }
}
