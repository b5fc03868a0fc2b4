/*
 * Fragment base holding a data binding that subclasses must assign; it releases that binding when
 * the view is destroyed.
 */
package org.pelvivel.sdk.mvvm.base

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.ralmemex.xmaster.CoreFragment
import com.ralmemex.xmaster.DataBindingHost
import com.ralmemex.xmaster.ViewModelHost
import com.ralmemex.xmaster.core.ViewInflater

abstract class BaseBindingFragment<T : ViewDataBinding, VM : ViewModel> : CoreFragment(), DataBindingHost, ViewModelHost<VM>, ViewInflater {

    protected lateinit var mDataBinding: T

    override fun onDestroyView() {
        super.onDestroyView()
        // Throws if no subclass has assigned mDataBinding by this point.
        mDataBinding.unbind()
    }
}
