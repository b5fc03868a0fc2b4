package com.ralmemex.xmaster.core.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralmemex.xmaster.DataBindingHost
import com.ralmemex.xmaster.core.ViewInflater

/**
 * Base of the app's fragments. onCreateView builds the content (bindView for a DataBindingHost,
 * inflate for a ViewInflater, else the layout of getLayoutId()), keeps it in mContentView and then
 * calls initView().
 */
abstract class BaseFragment : Fragment() {

    protected lateinit var mContext: Context

    protected lateinit var mContentView: View

    @JvmField
    protected val TAG: String = javaClass.simpleName

    @JvmField
    protected val logTag: String = TAG

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = when (this) {
            is DataBindingHost -> bindView(inflater, container, savedInstanceState)
            is ViewInflater -> inflate(inflater, container, savedInstanceState)
            else -> inflater.inflate(getLayoutId(), container, false)
        }
        initView()
        return mContentView
    }

    open fun getLayoutId(): Int = 0

    open fun initView() {
    }
}
