/*
 * Builds each subclass's window in a fixed order in onCreate: mContext, setupViewModel,
 * full-screen flags, the content view, the optional title bar, then initView. Subclasses change
 * the result only through the open hooks; content must come from a DataBindingHost or a
 * ViewInflater, or onCreate throws.
 */
package com.ralmemex.xmaster.core.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.mibelor.vphone.main.R
import com.ralmemex.xmaster.ActivityTitleBinding
import com.ralmemex.xmaster.DataBindingHost
import com.ralmemex.xmaster.core.ViewInflater

/**
 * Base of the app's activities. onCreate sets up the view model, builds the content (bindView for a
 * DataBindingHost, inflate for a ViewInflater), puts it under the title bar of activity_title when
 * shouldShowTitleBar(), and then calls initView().
 */
abstract class CoreActivity : AppCompatActivity() {

    protected lateinit var mContext: Context

    @JvmField
    protected val TAG: String = javaClass.simpleName

    @JvmField
    protected val logTag: String = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        // Runs before the content is built, so a model set up here exists when bindView, inflate
        // and initView run.
        setupViewModel()
        if (isFullScreen()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (shouldShowTitleBar()) {
            val titleBar: ActivityTitleBinding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_title, null, false)
            // The content is built with contentFrame as its container and then added to it, so it
            // must come back without a parent or addView throws.
            titleBar.contentFrame.addView(createContent(titleBar.contentFrame, savedInstanceState))
            setContentView(titleBar.root)
        } else {
            setContentView(createContent(null, savedInstanceState))
        }
        // Runs after setContentView, so the views are in the window when initView looks them up.
        initView()
    }

    /**
     * DataBindingHost is checked before ViewInflater, so an activity that is both gets bindView.
     */
    private fun createContent(parent: android.view.ViewGroup?, savedInstanceState: Bundle?): View = when (this) {
        is DataBindingHost -> bindView(layoutInflater, parent, savedInstanceState)
        is ViewInflater -> inflate(layoutInflater, parent, savedInstanceState)
        else -> throw IllegalStateException("$TAG builds no content view")
    }

    open fun setupViewModel() {
    }

    open fun initView() {
    }

    open fun shouldShowTitleBar(): Boolean = false

    open fun isFullScreen(): Boolean = false
}
