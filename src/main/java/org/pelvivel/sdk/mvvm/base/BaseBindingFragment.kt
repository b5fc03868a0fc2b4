package org.pelvivel.sdk.mvvm.base

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.a
import com.ralmemex.xmaster.CoreFragment
import com.ralmemex.xmaster.DataBindingHost
import com.ralmemex.xmaster.ViewModelHost
import com.ralmemex.xmaster.core.ViewInflater

abstract class BaseBindingFragment<T : ViewDataBinding, VM : a> : CoreFragment(), DataBindingHost, ViewModelHost<VM>, ViewInflater {

    protected lateinit var mDataBinding: T

    override fun onDestroyView() {
        super.onDestroyView()
        // mDataBinding must be assigned by the subclass before the view is destroyed, or this line
        // throws.
        mDataBinding.unbind()
    }
}
