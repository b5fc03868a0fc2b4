/*
 * Shows the signed-in user's page from a layout that is looked up by its resource name at runtime,
 * not through the binding class.
 */
package com.mibelor.vphone.module.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmemex.xmaster.FragmentModifyUserBinding
import com.ralmemex.xmaster.core.base.BaseBindingFragment
import com.ralmemex.xmaster.util.ResourceUtil

/**
 * The signed-in user's page (ContainerActivity page 6).
 */
class ModifyUserFragment : BaseBindingFragment<FragmentModifyUserBinding>() {

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attachToRoot, so the fragment machinery, not inflate, adds the view to
        // the container.
        return inflater.inflate(ResourceUtil.getLayoutId(mContext, "fragment_modify_user"), container, false)
    }
}
