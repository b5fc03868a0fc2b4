/*
 * Fragment base on CoreFragment that asks initViewModel for a view model on every view creation,
 * ahead of the parent's own view setup.
 */
package org.pelvivel.sdk.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.ralmemex.xmaster.CoreFragment
import com.ralmemex.xmaster.ViewModelHost

abstract class BaseViewModelFragment<VM : ViewModel> : CoreFragment(), ViewModelHost<VM> {

    private lateinit var viewModel: VM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reassigned on each onCreateView, so a recreated view gets whatever initViewModel returns
        // at that time.
        viewModel = initViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
