/*
 * Screen that shows a web page under a title bar. start() packs the url and title extras, and
 * initView reads them back, failing if either is absent. initView then styles the title bar and
 * finally calls setupWebView. setupWebView configures the WebView, loads the url and exposes this
 * activity to page script as "androidObj". No view model is used: initViewModel returns null.
 */
package com.ralmemex.xmaster.launcher

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.mibelor.vphone.main.BR
import com.mibelor.vphone.main.R
import com.ralmemex.xmaster.ActivityCommonWebviewBinding
import com.ralmemex.xmaster.util.ResourceUtil
import com.ralmemex.xmaster.util.ViewUtils
import org.pelvivel.sdk.mvvm.base.BaseBindActivity

class WebViewActivity : BaseBindActivity<ActivityCommonWebviewBinding, ViewModel>() {

    companion object {
        /**
         * initView requires both extras, so opening the screen through this method guarantees they
         * exist.
         */
        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java)
                    .putExtra("url", url).putExtra("title", title))
        }
    }

    private lateinit var mTvTitle: TextView
    private lateinit var mBackView: Button
    private lateinit var mBtnRight: Button
    private var url: String = ""
    private var title: String = "title"

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_common_webview, container, false)
    }

    override fun initViewModel(): ViewModel? {
        return null
    }

    override fun getVariableId(): Int {
        return BR.viewModel
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // A missing extra throws IllegalArgumentException while the view is being set up.
        url = intent.getStringExtra("url") ?: throw IllegalArgumentException("Url must be set")
        title = intent.getStringExtra("title") ?: throw IllegalArgumentException("Title must be set")

        // The !! assertions require the layout to contain all three ids.
        mBackView = findViewById<Button>(R.id.btn_left)!!
        mBtnRight = findViewById<Button>(R.id.btn_right)!!
        mTvTitle = findViewById<TextView>(R.id.tv_title)!!

        mTvTitle.setTextColor(Color.parseColor("#333333"))
        ViewUtils.setDrawables(
            mBackView,
            ResourceUtil.getDrawable(mContext, "ic_back"),
            null, null, null
        )
        // The right-hand title button is not used on this screen.
        mBtnRight.visibility = View.GONE

        mTvTitle.text = title

        mBackView.setOnClickListener {
            onBackPressed()
        }
        // Runs last, after url has been read from the intent, because setupWebView loads it.
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webSettings: WebSettings = mDataBinding.webView.settings
        webSettings.setJavaScriptEnabled(true) //允许JS
        webSettings.setUseWideViewPort(true) //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true) // 缩放至屏幕的大小
        webSettings.setSupportZoom(false) //关闭缩放
        webSettings.setBuiltInZoomControls(false) //不设置支持缩放
        webSettings.setDisplayZoomControls(true) //显示缩放控件
        webSettings.setDomStorageEnabled(true) //设置开启DOM
        webSettings.setAllowFileAccess(true) //设置可访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true) //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true) //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8") //设置编码格式
        // setSafeBrowsingEnabled exists only from API 26, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false) // 关闭安全浏览
        }

        mDataBinding.webView.loadUrl(url)

        // Registered only above API 17. From API 17 on, page script can reach only methods
        // annotated with @JavascriptInterface.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mDataBinding.webView.addJavascriptInterface(this, "androidObj")
        }

        // Removes any objects registered under these three names; removing a name with nothing
        // registered changes nothing.
        mDataBinding.webView.removeJavascriptInterface("searchBoxJavaBridge_")
        mDataBinding.webView.removeJavascriptInterface("accessibility")
        mDataBinding.webView.removeJavascriptInterface("accessibilityTraversal")
    }

    override fun shouldShowTitleBar(): Boolean {
        return true
    }
}
