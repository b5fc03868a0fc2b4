/*
 * Shows a personal-center screen with a title bar, a Google sign-in entry (name, email, avatar)
 * and rows that open other screens. initView binds the click handler, finds the title-bar views by
 * name and subscribes to the view model's account and sign-in client LiveData. Each account value
 * goes through updateUI, which stores it in `account` and fills the text and avatar.
 * ClickHandler's login action branches on that stored account: signed out, it starts the sign-in
 * intent, whose result comes back through onActivityResult and handleSignInResult to updateUI
 * again. onResume asks the view model to re-read the last account, so sign-in changes made
 * elsewhere show up here.
 */
package com.mibelor.vphone.module.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.mibelor.vphone.main.BindingLayouts
import com.mibelor.vphone.main.R
import com.mibelor.vphone.module.innersetting.InnerSettingMainActivity
import com.mibelor.vphone.privacy.PermissionManagerActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.ralmemex.xmaster.AppUtils
import com.ralmemex.xmaster.ControllerStatsReporter
import com.ralmemex.xmaster.LoadingDialog
import com.ralmemex.xmaster.MineBinding
import com.ralmemex.xmaster.util.Logger
import com.ralmemex.xmaster.util.ResourceUtil
import com.ralmemex.xmaster.util.ViewUtils
import com.ralmemex.xmaster.thread.ThreadUtils
import com.ralmemex.xmaster.launcher.ContainerActivity
import com.ralmemex.xmaster.launcher.VersionInfo
import com.ralmemex.xmaster.launcher.AppUpdateDialog
import com.ralmemex.xmaster.launcher.WebViewActivity
import org.pelvivel.sdk.mvvm.base.BaseBindFragment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URL

class MineFragment(activity: Activity) : BaseBindFragment<MineBinding, MineViewModel>() {
    /**
     * Held weakly so the fragment does not keep the activity alive; get() may return null, which
     * refreshSignInState accepts and then does nothing.
     */
    private var activityRef:WeakReference<Activity>
    private lateinit var titleView:TextView
    private lateinit var leftButton:Button
    private lateinit var rightImage:ImageView
    /**
     * onActivityResult compares against this code so that only the sign-in result reaches
     * handleSignInResult.
     */
    private val signInRequestCode = 10
    private var loadingDialog: LoadingDialog? = null
    private var updateDialog: AppUpdateDialog? = null
    /**
     * Copy of the last value given to updateUI; null means signed out and decides which branch
     * onLoginClick takes.
     */
    private var account:GoogleSignInAccount? = null
    /**
     * Set only from signInClientLiveData; while it is null, a login click with no account starts
     * nothing.
     */
    private var signInClient:GoogleSignInClient? = null

    init {
        activityRef = WeakReference(activity)
    }

    override fun getLayoutId(): Int {
        return BindingLayouts.mine
    }

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is looked up by name at runtime through ResourceUtil, not through a generated
        // id.
        return inflater.inflate(ResourceUtil.getLayout(mContext, "fragment_mine"),container,false)
    }

    override fun initView(){
        binding.clickHandler = ClickHandler()
        // These views are found by string name inside mContentView; each cast throws if the named
        // view has another type.
        leftButton = ViewUtils.findViewById("btn_left",mContentView) as Button
        titleView = ViewUtils.findViewById("tv_title",mContentView) as TextView
        rightImage = ViewUtils.findViewById("btn_right",mContentView) as ImageView
        // tvFix is visible only on API level S (31) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding.tvFix.visibility = View.VISIBLE
        }else{
            binding.tvFix.visibility = View.GONE
        }
        ViewUtils.setDrawables(leftButton,ResourceUtil.getDrawable(mContext,"ic_back"),null,null,null)
        titleView.setTextColor(ResourceUtil.getColor(mContext,"text_color_main"))
        titleView.text = ResourceUtil.getString(mContext,"personal_center")

        //初始化google登录
        viewModel?.refreshSignInState(activityRef.get())
        viewModel?.run {
            lastAccountLiveData.observe(this@MineFragment) {
                updateUI(it)
            }

            signInClientLiveData.observe(this@MineFragment) {
                signInClient = it
            }
        }

        // The loading flag drives the message red point: true shows it, false hides it.
        viewModel?.loadingState?.observe(this) { isLoading -> binding.ivMessageRedPoint.visibility = if(isLoading)  View.VISIBLE else View.GONE }

        // These three rows are hidden unconditionally, whatever the data.
        binding.tvAdSetting.visibility = View.GONE
        binding.tvPermission.visibility = View.GONE
        binding.privacy.visibility = View.GONE
    }

    inner class ClickHandler{
        /**
         * Signed out: starts sign-in and expects the result under signInRequestCode. Signed in:
         * opens ContainerActivity page 6 titled with the user_data string.
         */
        fun onLoginClick() {
            Logger.d(TAG,"clickLogin")
            if (account == null) {
                val intent = signInClient?.signInIntent
                if (intent != null) {
                    startActivityForResult(intent, signInRequestCode)
                }
            } else {
                val intent = Intent(mContext, ContainerActivity::class.java)
                intent.putExtra("page", 6)
                intent.putExtra("page_title", ResourceUtil.getString(mContext, "user_data"))
                startActivity(intent)
            }
        }

        fun onBackClick(){
            // Throws if the fragment is no longer attached, because activity is then null.
            activity!!.onBackPressed()
        }

        fun onPairingTutorialClick(view: View) {
            ControllerStatsReporter.reportControllerRelatedStats(30000)
            startActivity(Intent(mContext, PairingTutorialActivity::class.java))
        }

        /**
         * The clicked view must be a TextView: its label becomes the page title for
         * ContainerActivity page 1, and the cast throws otherwise.
         */
        fun onProfileClick(view:View) {
            var intent = Intent(mContext,ContainerActivity::class.java)
            intent.putExtra("page",1)
            intent.putExtra("page_title",(view as TextView).text)
            startActivity(intent)
        }

        /**
         * Same pattern as onProfileClick, with page 2.
         */
        fun onSettingsClick(view:View){
            var intent = Intent(mContext,ContainerActivity::class.java)
            intent.putExtra("page",2)
            intent.putExtra("page_title",(view as TextView).text)
            startActivity(intent)
        }

        /**
         * Page 8, titled from the mine_check_version resource rather than from the clicked view.
         */
        fun onCheckVersionClick(){
            val intent = Intent(mContext, ContainerActivity::class.java)
            intent.putExtra("page", 8)
            intent.putExtra("page_title", ResourceUtil.getString(mContext, "mine_check_version"))
            startActivity(intent)
        }

        /**
         * The web page title is the clicked TextView's text; the view's own context starts the
         * activity.
         */
        fun onWebViewClick(view:View, url: String) {
            Log.e(TAG,"clickWebView: "+url)
            var title = (view as TextView).text.toString()
            WebViewActivity.start(view.context,url,title)
        }

        fun onPermissionClick(view:View){
            val intent = Intent(mContext,PermissionManagerActivity::class.java)
            startActivity(intent)
        }

        fun onInnerSettingClick(view:View){
            val intent = Intent(mContext, InnerSettingMainActivity::class.java)
            intent.putExtra("from_type","from_xmaster")
            startActivity(intent)
        }

        /**
         * Same pattern as onProfileClick, with page 3.
         */
        fun onOrderClick(view:View){
            val intent = Intent(mContext, ContainerActivity::class.java)
            intent.putExtra("page",3)
            intent.putExtra("page_title",(view as TextView).text)
            startActivity(intent)
        }

        fun onEmptyClick(view:View){

        }
    }

    /**
     * Dismisses the loading dialog if it is showing, then compares the received version code with
     * the installed one. For example, remote 12 against installed 10 shows the update dialog; 10
     * against 10, or a null value, shows the newest-version toast.
     */
    private val versionObserver = Observer<VersionInfo?> {
        Logger.d(TAG,"observe/versionInfo:$it thread:${Thread.currentThread()}")
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

            if (it != null && it.versionCode > AppUtils.getVersionCode(mContext)) {
                if (it.versionCode > AppUtils.getVersionCode(mContext)) {
                    // The dialog is created once with the first newer version and reused; later
                    // values only rebind it through bindVersionInfo.
                    if (updateDialog == null) {
                        updateDialog = AppUpdateDialog(mContext,it)
                    }
                updateDialog!!.apply {
                    if (!isShowing) {
                        show()
                    }
                    bindVersionInfo(it)
                }
            }
        } else {
            Toast.makeText(
                mContext,
                ResourceUtil.getString(mContext, "newest_version"),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun initViewModel(): MineViewModel {
        return createViewModel(MineViewModel::class.java)
    }

    /**
     * Called on the main thread from the LiveData observer and from handleSignInResult. A null
     * account restores the placeholder texts and the default head drawable.
     */
    private fun updateUI(signedInAccount: GoogleSignInAccount?) {
        Logger.d(TAG, "updateUI/GoogleSignInAccount:$signedInAccount")
        account = signedInAccount
        if (signedInAccount == null) {
            binding.tvLogin.text = ResourceUtil.getString(mContext, "click_login")
            binding.tvLoginDesc.text = ResourceUtil.getString(mContext, "title_login_desc")
            binding.ivHead.setImageResource(R.drawable.iv_head)
            binding.tvLoginDesc.visibility = View.VISIBLE
        } else {
            // Shows the display name, falling back to the email when the name is empty; the
            // description shows the email, or an empty string when there is none.
            binding.tvLogin.text = if(TextUtils.isEmpty(signedInAccount.displayName)) signedInAccount.email else signedInAccount.displayName
            binding.tvLoginDesc.text = if(TextUtils.isEmpty(signedInAccount.email)) "" else signedInAccount.email
            // File and network reads run off the main thread; every change to ivHead is posted
            // back to the view's handler.
            ThreadUtils.execute {
                val absoluteFile = mContext.filesDir
                // filesDir/head.webp is one cached avatar, shown before the remote photo loads. While
                // there is none, the head image stays as it is.
                val absolutePath = absoluteFile.canonicalPath + File.separator + "head.webp"
                var bitmap: Bitmap?
                try {
                    bitmap = BitmapFactory.decodeFile(absolutePath)
                    bitmap?.let {
                        binding.ivHead.post {
                            // When the post runs after the fragment has left its activity, the
                            // image is not set.
                            if (activity != null) {
                                binding.ivHead.setImageBitmap(it)
                            }
                        }
                    }
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }

                // The downloaded photo replaces the cached image and overwrites the cache for the
                // next display. A photo that cannot be read (no network) leaves the image as it is.
                if (signedInAccount.photoUrl != null) {
                    // Any IOException while opening or reading the photo URL gives null, so
                    // neither the image nor the cache file changes.
                    bitmap = try {
                        URL(signedInAccount.photoUrl.toString()).openStream().use { BitmapFactory.decodeStream(it) }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    }
                    bitmap?.let {
                        binding.ivHead.post {
                            if (activity != null) {
                                binding.ivHead.setImageBitmap(bitmap)
                            }
                        }
                        // Runs on this worker thread right after the post is queued, so the cache
                        // file can be written while the view is being updated.
                        saveBitmapAsWebp(it, absolutePath)
                    }
                }
            }
        }
    }

    /**
     * Each resume re-reads the last signed-in account; the observer then reruns updateUI,
     * including the avatar loading.
     */
    override fun onResume() {
        super.onResume()
        activity?.run {
            viewModel?.updateLastAccount(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are passed only to the superclass.
        if(requestCode == signInRequestCode){
            handleSignInResult(data)
        }
    }

    private fun handleSignInResult(intent: Intent?){
        // With no result intent, the displayed state is left unchanged.
        if (intent == null) {
            return
        }
        val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
        try {
            // getResult throws ApiException when sign-in failed; that path shows a toast and
            // resets to the signed-out view through updateUI(null).
            val account = task.getResult(ApiException::class.java)
            updateUI(account)
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w(TAG, "signInResult:failed code=" + e.statusCode)
            Toast.makeText(context,getString(R.string.login_fail),Toast.LENGTH_SHORT).show()
            updateUI(null)
        }
    }

    companion object {

        /**
         * Returns false for a null bitmap, a failed delete or create, or an IOException; true once
         * the compressed image is written.
         */
        fun saveBitmapAsWebp(bitmap: Bitmap?, filePath: String): Boolean {
            if (bitmap == null) {
                return false
            }
            try {
                val file = File(filePath)
                // An existing file is deleted and FileOutputStream creates it again; a missing one
                // is created first.
                if (file.exists()) {
                    if (!file.delete()) {
                        return false
                    }
                } else {
                    if (!file.createNewFile()) {
                        return false
                    }
                }
                val outputStream = FileOutputStream(file)
                // Scales to a fixed 144x144 whatever the source shape, so a 300x200 photo is
                // stretched to a square, then stored as WEBP at quality 100.
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 144, 144, true)
                scaledBitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream)
                outputStream.close()
                return true
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops avatar runnables still queued on the view's handler so they do not run after the
        // view is gone; does nothing when the view has no handler.
        binding.ivHead.handler?.removeCallbacksAndMessages(null)
    }
}
