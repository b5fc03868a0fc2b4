/*
 * Runs the ROM preparation screen. initView gets RootFsUtil with an install listener and starts
 * the install or launch step for the asset-pack ROM path. While the installer reports progress, a
 * background thread advances a simulated percentage until install success sets 100, and the back
 * key is blocked in the meantime. A second path fetches the ROM as an OBB expansion file through
 * the downloader library: a client stub is created, connected and disconnected with onStart and
 * onStop, and a completed state starts the install from the OBB path.
 */
package com.ralmemex.xmaster.flowball

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Messenger
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.mibelor.vphone.main.BR
import com.mibelor.vphone.main.R
import com.mibelor.vphone.obb.ObbDownloaderService
import com.google.android.vending.expansion.downloader.DownloadProgressInfo
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller
import com.google.android.vending.expansion.downloader.Helpers
import com.google.android.vending.expansion.downloader.IDownloaderClient
import com.google.android.vending.expansion.downloader.IDownloaderService
import com.google.android.vending.expansion.downloader.IStub
import com.ralmemex.xmaster.PrepareRomBinding
import com.ralmemex.xmaster.SharedPrefs
import com.ralmemex.xmaster.utils.DensityUtil
import com.ralmemex.xmaster.utils.ResourceUtil
import com.ralmemex.xmaster.launcher.AssetPackHelper
import com.ralmemex.xmaster.launcher.BaseDialog
import com.ralmemex.xmaster.launcher.RootFsUtil
import org.pelvivel.sdk.mvvm.base.BaseBindActivity
import java.util.Locale

/**
 * Screen that installs the ROM and reports progress. The IDownloaderClient overrides
 * (onDownloadProgress and onDownloadStateChanged) drive the same progress bar and status text as
 * the installer callback.
 */
class PrepareRomForGpActivity : BaseBindActivity<PrepareRomBinding, androidx.lifecycle.ViewModel>(), IDownloaderClient {

    /**
     * Last downloader state shown, starting at 0, so that setState can skip repeats.
     */
    private var state = 0
    /**
     * Written on the UI thread and read by the simulation thread's loop, so the volatile write of
     * false by updateProgress(100) is seen there and ends the loop.
     */
    @Volatile
    private var progressing = false

    /**
     * Assigned in initView before startRomInstall runs. The listener and startRomInstall both use
     * it, so neither may run earlier.
     */
    private lateinit var rootFsUtil: RootFsUtil

    /**
     * Listener registered with RootFsUtil in initView. On success it stores the version code,
     * launches, and sets the bar to 100, which also stops the simulation thread.
     */
    private val callback = object : RootFsUtil.InstallListener {
        override fun onInstallSuccess() {
            // Records version code 31 under global_config before launching; onDownloadStateChanged
            // passes the same number to getObbPath.
            SharedPrefs.edit(mContext, "global_config")
                .putInt("global_last_version_code", 31)
            rootFsUtil.launchSpaceIfCompatible(1)
            updateProgress(100)
        }

        override fun onInstallProgress(progress: Int) {
            // The reported value is ignored, and a simulation thread starts only if none runs.
            if (!progressing) {
                startProgressSimulation()
            }
        }

        override fun onFirstLaunch() {
            finish()
        }
    }

    private var downloaderService: IDownloaderService? = null
    /**
     * Stays null until startObbDownloadService creates the stub. This is why onStart and onStop
     * check it before connecting or disconnecting.
     */
    private var downloaderClient: IStub? = null
    private var unknownSourceDialog: BaseDialog? = null
    /**
     * Set true only from the dialog button, inside the API 26+ branch, once the unknown-sources
     * settings page has been opened.
     */
    private var awaitingSettings = false

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            ResourceUtil.getLayoutId(mContext, "activity_prepare_rom_for_gp"),
            container,
            false
        )
    }

    override fun getVariableId(): Int {
        return BR.type
    }

    override fun initView() {
        super.initView()
        rootFsUtil = RootFsUtil.getInstance(mContext, callback)
        val romPath = AssetPackHelper.getRomPath()
        startRomInstall(romPath.absolutePath)
    }

    /**
     * Clearing the flag before acting makes a return from settings start the OBB download once,
     * not on every later resume.
     */
    override fun onResume() {
        super.onResume()
        if (awaitingSettings) {
            awaitingSettings = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startObbDownloadService()
            } else {
                showUnknownSourceDialog(this)
            }
        }
    }

    private fun showUnknownSourceDialog(context: Context) {
        // Dismisses any dialog still showing before building a new one, so at most one of these
        // prompts is on screen.
        val dialog = unknownSourceDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        unknownSourceDialog = object : BaseDialog(context) {
            override fun initViews(contentView: View) {
                // Reuses the generic prompt layout: the confirm button is hidden and the later
                // button is relabelled to serve as the single button.
                findViewById<TextView>(R.id.tv_content)!!.setText(R.string.manage_unknown_app)
                findViewById<View>(R.id.btn_confirm)!!.visibility = View.GONE
                val later = findViewById<Button>(R.id.btn_later)!!
                later.setText(R.string.sure)
                later.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val uri = Uri.parse("package:$packageName")
                            val intent =
                                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                            // NEW_TASK lets the settings screen start as its own task, apart from
                            // this full-screen activity.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            awaitingSettings = true
                        }
                        unknownSourceDialog?.dismiss()
                    }
                })
            }

            override fun calcWidth(windowManager: WindowManager): Int {
                return DensityUtil.dpToPx(mContext, 270f)
            }

            override fun getLayoutResId(): Int {
                return R.layout.dialog_prompt
            }
        }
        // Not cancelable, so the button is the only way to close it.
        unknownSourceDialog?.setCancelable(false)
        unknownSourceDialog?.show()
    }

    private fun startObbDownloadService() {
        // 连接 Downloader Client
        downloaderClient = DownloaderClientMarshaller.CreateStub(this, ObbDownloaderService::class.java)
        downloaderClient?.connect(this)
        try {
            // 构造一个 PendingIntent 给 Downloader 用来显示通知的 Activity
            // The notification reopens this activity with the launching intent's action and
            // categories. CLEAR_TOP brings back an existing instance instead of stacking a new
            // one.
            val notifierIntent = Intent(this, javaClass)
            notifierIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            notifierIntent.setAction(intent.getAction())
            intent.getCategories()?.forEach { notifierIntent.addCategory(it) }
            // FLAG_IMMUTABLE exists from API 23, so older devices get only FLAG_UPDATE_CURRENT,
            // which updates the extras of a matching PendingIntent that already exists.
            val flags: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT
            }
            val pendingIntent =
                PendingIntent.getActivity(this, 0, notifierIntent, flags)
            // 开始下载服务
            val startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(
                this, pendingIntent,
                ObbDownloaderService::class.java
            )
            Log.d(TAG, "startResult: $startResult")
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "Cannot find own package! MAYDAY!")
            e.printStackTrace()
        }
    }

    /**
     * Sets the install icon and texts first, then chooses the step. A true update extra, together
     * with either a skippable or an already installed rootfs, calls install on the given path.
     * Every other case calls launchSpace.
     */
    private fun startRomInstall(romPath: String) {
        mDataBinding.ivIcon.setImageResource(R.drawable.ic_install_rom)
        mDataBinding.tvRomOperation.setText(R.string.install_rom_text)
        mDataBinding.tvRomDesc.setText(R.string.install_rom_desc)
        val update = intent.getBooleanExtra("update", false)
        if (update) {
            if (rootFsUtil.shouldSkipInstall() || rootFsUtil.isInstalled) {
                rootFsUtil.install(romPath)
                return
            }
        }
        rootFsUtil.launchSpace(1)
    }

    /**
     * Swallows the back key while the simulation runs and shows the install text instead, so the
     * screen cannot be left mid-install.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && progressing) {
            Toast.makeText(this, R.string.install_rom_text, Toast.LENGTH_SHORT).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Posts to the UI thread because the simulation thread calls this. Only 100 clears
     * progressing, which ends that thread's loop and unblocks back.
     */
    fun updateProgress(progress: Int) {
        runOnUiThread {
            if (progress == 100) {
                progressing = false
            }
            mDataBinding.progressBar.progress = progress
            mDataBinding.tvProgress.text = String.format(Locale.ENGLISH, "%d%%", progress)
        }
    }

    /**
     * Marks progress as running before the thread starts, so further onInstallProgress calls do
     * not start a second thread.
     */
    private fun startProgressSimulation() {
        progressing = true
        Thread {
            var p = 1
            while (p < 99 && progressing) {
                // Steps of 3 below 30, 2 below 60 and 1 after that. Starting from 1, the values
                // run 4 to 31 (10 updates), 33 to 61 (15) and 62 to 99 (38). That is 63 updates at
                // 700 ms each, about 44 seconds, and it never shows 100 on its own.
                if (p < 30) p += 3 else if (p < 60) p += 2 else p += 1
                updateProgress(p)
                Thread.sleep(700)
            }
        }.start()
    }

    /**
     * Changes the operation text only when the downloader reports a state different from the last
     * one, using the library's string resource for that state.
     */
    private fun setState(newState: Int) {
        if (state == newState) {
            return
        }
        state = newState
        val stateStr = getString(Helpers.getDownloaderStringResourceIDFromState(state))
        Log.d(TAG, "setState$stateStr")
        mDataBinding.tvRomOperation.text = stateStr
    }

    /**
     * Reconnects the stub when the activity becomes visible again. A stub only exists after the
     * OBB download has been started.
     */
    override fun onStart() {
        if (null != downloaderClient) {
            downloaderClient?.connect(this)

        }
        super.onStart()
    }

    override fun onStop() {
        if (null != downloaderClient) {
            downloaderClient?.disconnect(this)
        }
        super.onStop()
    }

    /**
     * Wraps the service messenger in a proxy, allows downloads over cellular, and hands over this
     * client's messenger so the service can send updates back. downloaderClient was set before
     * connect, so it is present here.
     */
    override fun onServiceConnected(m: Messenger?) {
        downloaderService = DownloaderServiceMarshaller.CreateProxy(m)
        downloaderService?.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR)
        downloaderService?.onClientUpdated(downloaderClient!!.getMessenger())
    }

    override fun onDownloadStateChanged(newState: Int) {
        setState(newState)
        val showDashboard: Boolean
        val showCellMessage: Boolean
        val paused: Boolean
        // Each branch sets three flags. Of these, only paused changes a view: states in the else
        // branch turn the bar indeterminate. The completed branch also continues the install with
        // the downloaded OBB.
        when (newState) {
            IDownloaderClient.STATE_DOWNLOADING, IDownloaderClient.STATE_PAUSED_BY_REQUEST,
            IDownloaderClient.STATE_PAUSED_ROAMING, IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE -> {
                showDashboard = true
                showCellMessage = false
                paused = false
            }

            IDownloaderClient.STATE_COMPLETED -> {
                showDashboard = false
                showCellMessage = false
                paused = false
                // Completion hands the OBB path for version 31 to startRomInstall. An empty path
                // shows the failure text instead.
                val obbPath = rootFsUtil.getObbPath(mContext, 31)
                if (TextUtils.isEmpty(obbPath)) {
                    mDataBinding.tvRomOperation.setText(R.string.state_failed)
                } else {
                    startRomInstall(obbPath)
                }
            }

            IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION,
            IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION -> {
                showDashboard = false
                showCellMessage = true
                paused = false
            }

            IDownloaderClient.STATE_FAILED_UNLICENSED, IDownloaderClient.STATE_FAILED_FETCHING_URL,
            IDownloaderClient.STATE_FAILED_CANCELED, IDownloaderClient.STATE_FAILED -> {
                showDashboard = false
                showCellMessage = false
                paused = false
            }

            else -> {
                showDashboard = true
                showCellMessage = false
                paused = true
            }
        }
        val show = if (showDashboard) View.VISIBLE else View.GONE
        Log.d(TAG, "Download Visibility: ${show == View.VISIBLE}")
        val showCellular = if (showCellMessage) View.VISIBLE else View.GONE
        Log.d(TAG, "Wifi Visibility${showCellular == View.VISIBLE}")
        mDataBinding.progressBar.isIndeterminate = paused
    }

    override fun onDownloadProgress(progress: DownloadProgressInfo) {
        // Integer percentage of the overall download. For example, 512 bytes of 2048 gives 512 *
        // 100 / 2048 = 25.
        mDataBinding.progressBar.setProgress((progress.mOverallProgress * 100 / progress.mOverallTotal).toInt())
        mDataBinding.tvProgress.text =
            Helpers.getDownloadProgressPercent(progress.mOverallProgress, progress.mOverallTotal)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun initViewModel(): androidx.lifecycle.ViewModel? {
        return null
    }
}
