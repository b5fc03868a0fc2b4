/*
 * Fragment that inflates the fragment_inform_detail layout, looked up by name at runtime, and
 * binds nothing to its views.
 */
package com.ralmemex.xmaster.flowball

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralmemex.xmaster.FragmentInformDetailBinding
import com.ralmemex.xmaster.util.ResourceUtil
import com.ralmemex.xmaster.core.base.BaseBindingFragment

import java.util.HashMap

class InformDetailFragment : BaseBindingFragment<FragmentInformDetailBinding>() {

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            ResourceUtil.getLayoutId(mContext, "fragment_inform_detail"),
            container,
            false
        )
    }

    /**
     * Left empty: no listeners or data are set on the inflated views.
     */
    override fun setupViews() {
    }

    private var viewCache: HashMap<*, *>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
