/*
 * Hosts one of several screens chosen by an int extra. start builds the intent from a bundle plus
 * "page" and launches it in a new task. initView sets up the title bar, with a back button, a
 * hidden right button and the title taken from "page_title". createFragment then maps the page
 * number to a fragment, which is added to "fl_content" with the intent's extras as its arguments.
 * An unknown or missing page leaves the content area empty.
 */
package com.ralmemex.xmaster.launcher

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mibelor.vphone.module.mine.AboutUsFragment
import com.mibelor.vphone.module.mine.ModifyUserFragment
import com.mibelor.vphone.module.mine.FeedbackFragment
import com.mibelor.vphone.module.mine.VersionManageFragment
import com.ralmemex.xmaster.core.base.BaseActivity
import com.ralmemex.xmaster.flowball.HelpFragment
import com.ralmemex.xmaster.flowball.InformDetailFragment
import com.ralmemex.xmaster.flowball.FlowBallFragment
import com.ralmemex.xmaster.util.ResourceUtil
import com.ralmemex.xmaster.util.ViewUtil

/**
 * @Description 包含Fragment的Activity
 */
class ContainerActivity : BaseActivity() {

    private lateinit var btnLeft : Button

    private lateinit var tvTitle : TextView

    private lateinit var btnRight : Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResourceUtil.getLayout(mContext, "activity_content"), container, false)
    }

    override fun shouldShowTitleBar(): Boolean {
        return true
    }

    override fun initView() {
        btnLeft = ViewUtil.findViewById("btn_left", this)
        tvTitle = ViewUtil.findViewById("tv_title", this)
        btnRight = ViewUtil.findViewById("btn_right", this)

        btnLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@ContainerActivity.onBackPressed()
            }
        })

        btnRight.visibility = View.GONE
        tvTitle.setTextColor(Color.parseColor("#333333"))
        ViewUtil.setDrawableLeft(btnLeft, ResourceUtil.getDrawable(mContext, "ic_back"), null, null, null)
        tvTitle.text = getPageTitle()

        val fragment : Fragment? = createFragment()
        if (fragment != null) {
            // The fragment receives the whole extras bundle, including "page" and "page_title",
            // alongside whatever the caller passed.
            fragment.arguments = intent.extras

            supportFragmentManager.beginTransaction()
                .add(ResourceUtil.getId(mContext, "fl_content"), fragment)
                .commit()
        }
    }

    private fun getPageTitle() : String? {
        return intent.getStringExtra("page_title")
    }

    private fun createFragment() : Fragment? {
        // -1 is the default when no page extra is present; like 5 or any other unmapped value, it
        // makes this return null.
        val page = intent.getIntExtra("page", -1)
        when(page) {
            1 -> return AboutUsFragment()
            2 -> return HelpFragment()
            3 -> return FeedbackFragment()
            4 -> return FlowBallFragment()
            6 -> return ModifyUserFragment()
            7 -> return InformDetailFragment()
            8 -> return VersionManageFragment()
        }
        return null
    }

    companion object Launcher {
        fun start(context : Context, page : Int, data : Bundle?) {
            val intent = Intent(context, ContainerActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // replaceExtras discards any existing extras, so it must come first. "page" is put
            // afterwards and overrides any "page" key in data. A null data simply clears the
            // extras.
            intent.replaceExtras(data)
            intent.putExtra("page", page)
            context.startActivity(intent)
        }
    }
}
