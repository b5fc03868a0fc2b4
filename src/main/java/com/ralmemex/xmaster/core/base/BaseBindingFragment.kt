/*
 * Fragment base that binds the view made by inflate, and so by createContentView, and keeps the
 * binding in mDataBinding. As a DataBindingHost, it takes the bindView branch of the ui
 * BaseFragment's onCreateView.
 */
package com.ralmemex.xmaster.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.ralmemex.xmaster.DataBindingHost

/**
 * A BaseFragment whose content is bound: mDataBinding is the binding of the created view.
 */
abstract class BaseBindingFragment<B : ViewDataBinding> : BaseFragment(), DataBindingHost {

    protected lateinit var mDataBinding: B

    override fun bindView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        mDataBinding = DataBindingUtil.bind<B>(inflate(inflater, group, bundle))!!
        // Lets LiveData in the layout's expressions update the views, following this fragment's
        // lifecycle.
        mDataBinding.lifecycleOwner = this
        return mDataBinding.root
    }
}
