/*
 * Shows the help screen as a fragment whose layout is looked up by name through ResourceUtil and
 * inflated without being attached to the container.
 */
package com.ralmemex.xmaster.flowball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmemex.xmaster.HelpBinding
import com.ralmemex.xmaster.utils.ResourceUtil
import com.ralmemex.xmaster.core.base.BaseBindingFragment

class HelpFragment : BaseBindingFragment<HelpBinding>() {

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            ResourceUtil.getLayoutId(mContext, "fragment_help"),
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
