/*
 * Shows one page fragment, picked by the "page" intent extra, in the fl_content container of the
 * activity_container layout; both are looked up by name through ResourceUtil, and the title bar is
 * on.
 */
package com.ralmemex.xmaster.launcher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mibelor.vphone.module.mine.MineFragment
import com.ralmemex.xmaster.core.base.BaseActivity
import com.ralmemex.xmaster.util.ResourceUtil

class MineContainerActivity : BaseActivity() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_container"), container, false)
    }

    override fun showPageFragment() {
        val fragment = createPageFragment()
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                    .add(ResourceUtil.getId(mContext, "fl_content"), fragment)
                    .commit()
        }
    }

    private fun createPageFragment(): Fragment? {
        // A missing extra counts as 1, the only page handled; any other value leaves the container
        // empty.
        val page = intent.getIntExtra("page", 1)
        when (page) {
            1 -> return MineFragment(this)
        }
        return null
    }

    override fun shouldShowTitleBar(): Boolean {
        return true
    }

}
