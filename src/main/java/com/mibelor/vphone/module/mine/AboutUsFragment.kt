/*
 * Shows the about-us page by inflating a layout that is looked up by its resource name at runtime.
 */
package com.mibelor.vphone.module.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmemex.xmaster.FragmentAboutUsBinding
import com.ralmemex.xmaster.core.base.BaseBindingFragment
import com.ralmemex.xmaster.util.ResourceUtil

/**
 * The about-us page (ContainerActivity page 1).
 */
class AboutUsFragment : BaseBindingFragment<FragmentAboutUsBinding>() {

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With attachToRoot set to false, the fragment host attaches the returned view to its
        // container.
        return inflater.inflate(ResourceUtil.getLayoutId(mContext, "fragment_about_us"), container, false)
    }
}
