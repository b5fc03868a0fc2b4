/*
 * Fragment base that binds an inflated layout to a view model it creates itself, then lets
 * subclasses load data. bindView sets up the binding and the view model in that order, and
 * onDestroyView unbinds the layout.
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
import com.ralmemex.xmaster.core.ui.BaseFragment

abstract class BaseBindFragment<T : ViewDataBinding, VM : ViewModel> : BaseFragment(), DataBindingHost, ViewModelHost<VM>, ViewInflater {

    protected lateinit var mDataBinding: T

    protected val binding: T
        get() = mDataBinding

    protected var viewModel: VM? = null
        private set

    override fun bindView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        mDataBinding = DataBindingUtil.bind<T>(inflate(inflater, group, bundle))!!
        // Set before setVariable so the layout receives this view model rather than null.
        viewModel = initViewModel()
        mDataBinding.lifecycleOwner = this
        mDataBinding.setVariable(getVariableId(),viewModel)
        initData(bundle)
        return mDataBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Needs bindView to have run first, since reading an unassigned lateinit here throws.
        mDataBinding.unbind()
    }

    open fun initData(bundle: Bundle?) {

    }

}
