/*
 * Shows a version-update prompt built from a VersionInfo. initViews looks up the views by name,
 * wires the click handlers and then calls bindVersionInfo. That method fills the version and size
 * line and a numbered change list, and hides the ignore and "don't remind" controls for forced
 * updates. dismiss will not close the dialog while a forced update targets a version code higher
 * than the installed one, so the update button leaves such a dialog open. The "don't remind"
 * choice is stored per version code in the "global_config" preferences.
 */
package com.ralmemex.xmaster.launcher

import android.content.Context
import android.text.format.Formatter
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.ralmemex.xmaster.AppUtils
import com.ralmemex.xmaster.SpUtils
import com.ralmemex.xmaster.util.DensityUtil
import com.ralmemex.xmaster.util.Logger
import com.ralmemex.xmaster.util.ResourceUtil
import com.ralmemex.xmaster.util.ViewUtil
import org.json.JSONArray

/**
 * @Description 版本更新提示框
 */

class AppUpdateDialog(context: Context, var versionInfo : VersionInfo) : BaseDialog(context) {
    private lateinit var btnUpdate : Button
    private lateinit var btnIgnore : TextView
    private lateinit var tvVersionInfo : TextView
    private lateinit var tvUpdateContent : TextView
    private lateinit var rbNotTipAgain : TextView
    private val tag : String = "AppUpdateDialog"

    override fun getDialogTheme() : String {
        return "dialog_version_update"
    }

    override fun initViews(view: View) {
        btnUpdate = ViewUtil.findViewById("btn_update", view)
        btnIgnore = ViewUtil.findViewById("btn_ignore", view)
        tvVersionInfo = ViewUtil.findViewById("tv_version_info", view)
        tvUpdateContent = ViewUtil.findViewById("tv_update_content", view)
        rbNotTipAgain = ViewUtil.findViewById("rb_not_tip_again", view)

        btnUpdate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })

        rbNotTipAgain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                rbNotTipAgain.isSelected = !rbNotTipAgain.isSelected

                val prefs = SpUtils.getInstance(mContext, "global_config")
                // For example, versionCode 120 gives the key
                // "key_version_update_120_not_tips_again"; tapping again stores false under the
                // same key.
                val key = String.format("key_version_update_%d_not_tips_again", versionInfo.versionCode)
                prefs.putBoolean(key, rbNotTipAgain.isSelected)
            }
        })

        btnIgnore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) = dismiss()
        })

        // Must run after the lookups above, because bindVersionInfo writes to these lateinit
        // views.
        bindVersionInfo(versionInfo)
    }

    protected override fun calcWidth(manager : WindowManager) : Int {
        return DensityUtil.dp2px(mContext, 270F)
    }

    public fun bindVersionInfo(versionInfo : VersionInfo) {
        rbNotTipAgain.visibility = if (versionInfo.isForce()) View.GONE else View.VISIBLE

        this.versionInfo = versionInfo
        val newVersionInfo = ResourceUtil.getString(mContext, "new_version_info")
        val sVersionInfo = String.format(newVersionInfo, versionInfo.versionName, Formatter.formatFileSize(mContext, versionInfo.size))
        tvVersionInfo.setText(sVersionInfo)
        setCanceledOnTouchOutside(!versionInfo.isForce())
        setCancelable(!versionInfo.isForce())

        // versionDes is read as a JSON array; ["Fix A","Add B"] becomes "1、Fix A\n2、Add B" with no
        // trailing newline. If parsing fails, the error is logged and the text built before the
        // failure, possibly empty, is shown.
        var sUpdateContent : String = ""
        try {
            val jsonArray = JSONArray(versionInfo.versionDes)
            for (i in 0 until jsonArray.length()) {
                sUpdateContent += "" + (i + 1) + "、" + jsonArray.get(i)
                if (i != jsonArray.length() - 1) {
                    sUpdateContent += "\n"
                }
            }
        } catch (e : Exception) {
            Logger.error(tag, "initView/ex:" + e)
        }
        tvUpdateContent.setText(sUpdateContent)
        btnIgnore.visibility = if (!versionInfo.isForce()) View.VISIBLE else View.GONE
    }

    public override fun dismiss() {
        if (versionInfo != null && versionInfo.isForce() && versionInfo.versionCode > AppUtils.getVersionCode(mContext)) {
            return
        }
        super.dismiss()
    }
}
