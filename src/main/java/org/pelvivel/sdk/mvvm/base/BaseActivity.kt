/*
 * Activity base that keeps the view model returned by initViewModel once setupViewModel runs, for
 * subclasses to read.
 */
package org.pelvivel.sdk.mvvm.base

import androidx.lifecycle.ViewModel
import com.ralmemex.xmaster.ViewModelHost
import com.ralmemex.xmaster.core.ui.CoreActivity

abstract class BaseActivity<VM : ViewModel> : CoreActivity(), ViewModelHost<VM> {

    protected var viewModel: VM? = null
        private set

    override fun setupViewModel() {
        super.setupViewModel()
        viewModel = initViewModel()
    }
}
