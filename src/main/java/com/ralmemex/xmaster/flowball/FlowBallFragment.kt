/*
 * Shows a switch for the floating ball setting. When the setting changes, the fragment stores it,
 * runs ActivationHelper on the host activity and, if AppConfig asks for it, shows a restart
 * confirmation dialog. The dialog reports the user's choice through ConfirmCallback, and only a
 * confirm applies the restart. ActivationHelper also runs again on every resume.
 */
package com.ralmemex.xmaster.flowball

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.mibelor.vphone.main.R
import com.ralmemex.xmaster.FragmentFlowBallBinding
import com.ralmemex.xmaster.util.DensityUtil
import com.ralmemex.xmaster.util.ResourceUtil
import com.ralmemex.xmaster.core.base.BaseBindingFragment
import com.ralmemex.xmaster.launcher.ActivationHelper
import com.ralmemex.xmaster.launcher.AppConfig
import com.ralmemex.xmaster.launcher.BaseDialog

import java.util.HashMap

class FlowBallFragment : BaseBindingFragment<FragmentFlowBallBinding>() {

    /**
     * Holds the most recently created dialog. It is not cleared on dismiss, so isShowing is
     * checked before it is replaced.
     */
    var dialog: Dialog? = null
        private set

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            ResourceUtil.getLayoutId(mContext, "fragment_flow_ball"),
            container,
            false
        )
    }

    override fun setupViews() {
        // Set before the listener is attached, so restoring the saved state does not store the
        // setting again or trigger a restart prompt.
        mDataBinding.sbFlowBall.isChecked = FloatBallUtil.isFloatBallEnabled(mContext)
        mDataBinding.sbFlowBall.setOnCheckedChangeListener { view, isChecked ->
            FloatBallUtil.setFloatBallEnabled(mContext, isChecked)
            // activity!! and context!! throw if the fragment is not attached when the switch
            // changes.
            ActivationHelper.handleActivity(activity!!)
            if (AppConfig.needRestartConfirm) {
                showRestartDialog(context!!, object : ConfirmCallback {
                    override fun onResult(confirmed: Boolean) {
                        if (confirmed) {
                            AppConfig.applyRestart(mContext)
                        }
                    }
                })
            }
        }
    }

    private fun showRestartDialog(context: Context, callback: ConfirmCallback) {
        // A dialog still on screen is dismissed first, so the new prompt replaces it instead of
        // stacking on top of it.
        if (dialog?.isShowing == true) dialog?.dismiss()
        dialog = object : BaseDialog(context) {
            override fun getLayoutResId(): Int {
                return R.layout.dialog_float_window_restart
            }

            override fun initViews(contentView: View) {
                findViewById<View>(R.id.btn_left)!!
                    .setOnClickListener {
                        // The left button reports false and the right button reports true. The
                        // callback runs before the dismiss.
                        callback.onResult(false)
                        dialog?.dismiss()
                    }
                findViewById<View>(R.id.btn_right)!!
                    .setOnClickListener {
                        callback.onResult(true)
                        dialog?.dismiss()
                    }
            }

            // Fixed width of 270 dp converted to pixels, whatever the window size.
            override fun calcWidth(windowManager: WindowManager): Int {
                // mContext here is the dialog's own context
                return DensityUtil.dp2px(mContext, 270f)
            }
        }
        dialog?.show()
    }

    override fun onResume() {
        super.onResume()
        ActivationHelper.handleActivity(activity!!)
    }

    private interface ConfirmCallback {
        fun onResult(confirmed: Boolean)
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
