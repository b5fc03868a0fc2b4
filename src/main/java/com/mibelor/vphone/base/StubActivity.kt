package com.mibelor.vphone.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle

/**
 * A window-less activity that lets non-activity code open a page. Type 1: the feedback page for
 * an app of the virtual phone ("data" = its PackageInfo), asked once per package.
 */
class StubActivity : Activity() {
    companion object {
        const val TYPE_APP_FEEDBACK = 1

        fun start(context: Context, type: Int, data: Bundle?) {
            val intent = Intent(context, StubActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (data != null) {
                intent.putExtras(data)
            }
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getIntExtra("type", 0) == TYPE_APP_FEEDBACK) {
            val info = intent.getParcelableExtra<PackageInfo>("data")
            if (info != null) {
                getSharedPreferences("dialog_app_feedback", Context.MODE_PRIVATE).edit()
                    .putBoolean(info.packageName, true).apply()
                // The personal centre's ContainerActivity, page 3 = feedback, with "data" as its argument.
                val page = Intent().setClassName(this, "com.ralmemex.xmaster.launcher.ContainerActivity")
                page.putExtra("data", info)
                page.putExtra("page", 3)
                startActivity(page)
            }
        }
        finish()
    }
}
