/*
 * Inflates its page by resource name. setupViews then subscribes to VersionViewModel's version
 * LiveData and starts checkVersion, so each result reaches showVersion. showVersion compares the
 * reported versionCode with the installed one and either shows a toast or shows a single
 * AppUpdateDialog that it keeps in updateDialog.
 */
package com.mibelor.vphone.module.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.ralmemex.xmaster.AppUtils
import com.ralmemex.xmaster.FragmentVersionManageBinding
import com.ralmemex.xmaster.core.base.BaseBindingFragment
import com.ralmemex.xmaster.launcher.AppUpdateDialog
import com.ralmemex.xmaster.launcher.VersionInfo
import com.ralmemex.xmaster.launcher.VersionViewModel
import com.ralmemex.xmaster.util.ResourceUtil

/**
 * ContainerActivity page 8, "check version": asks the server for the latest version and shows the
 * update dialog for a newer one, else "newest version".
 */
class VersionManageFragment : BaseBindingFragment<FragmentVersionManageBinding>() {

    /**
     * Created lazily on the first newer version and kept, so repeated results reuse one dialog
     * instead of stacking new ones.
     */
    private var updateDialog: AppUpdateDialog? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(ResourceUtil.getLayoutId(mContext, "fragment_version_manage"), container, false)
    }

    override fun setupViews() {
        val viewModel = ViewModelProvider(this).get(VersionViewModel::class.java)
        // Uses the fragment itself, not its view, as the lifecycle owner of the observation.
        viewModel.versionLiveData.observe(this) { showVersion(it) }
        viewModel.checkVersion()
    }

    private fun showVersion(versionInfo: VersionInfo) {
        // An equal code counts as up to date. For example, server 12 against installed 12 shows
        // the toast; only 13 or higher opens the dialog.
        if (versionInfo.versionCode <= AppUtils.getVersionCode(mContext)) {
            Toast.makeText(mContext, ResourceUtil.getString(mContext, "newest_version"), Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = updateDialog ?: AppUpdateDialog(mContext, versionInfo).also { updateDialog = it }
        if (!dialog.isShowing) {
            dialog.show()
        }
        // Runs whether or not the dialog was already showing, so a later result refreshes an open
        // dialog.
        dialog.bindVersionInfo(versionInfo)
    }
}
