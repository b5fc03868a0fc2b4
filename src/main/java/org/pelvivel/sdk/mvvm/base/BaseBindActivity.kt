/*
 * Activity base that binds an inflated layout, hands it the view model held by BaseActivity, then
 * lets subclasses load data. bindView reads viewModel, so setupViewModel must have run first or
 * the layout is given null.
 */
package org.pelvivel.sdk.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.ralmemex.xmaster.DataBindingHost
import com.ralmemex.xmaster.ViewModelHost
import com.ralmemex.xmaster.core.ViewInflater

abstract class BaseBindActivity<T : ViewDataBinding, VM : ViewModel> : BaseActivity<VM>(), DataBindingHost, ViewModelHost<VM>, ViewInflater {

    protected lateinit var mDataBinding: T

    override fun bindView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        mDataBinding = DataBindingUtil.bind<T>(inflate(inflater, group, bundle))!!
        mDataBinding.lifecycleOwner = this
        mDataBinding.setVariable(getVariableId(),viewModel)
        // Runs after the binding already holds the view model, so initData can rely on both.
        initData(bundle)
        return mDataBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    open fun initData(bundle: Bundle?) {

    }
}
