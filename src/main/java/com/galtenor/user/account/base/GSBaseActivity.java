/*
 * Base activity for the account screens. onCreate sets the layout, optionally makes the status bar
 * transparent, then runs initData, initView, presenter creation and start, and
 * afterPresenterCreated, in that order. onResume and onPause keep timestamps so that subclasses
 * get onReturnFromBackground after more than 3 seconds away. onClick drops taps closer than 300 ms
 * before calling singleClick, and finish can play a slide transition.
 */
package com.galtenor.user.account.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galtenor.user.account.AccountListener;
import com.ralmemex.xmaster.ResourceUtils;

public abstract class GSBaseActivity<P extends BasePresenter>  extends FragmentActivity implements View.OnClickListener, AccountListener {

    protected final String tag = this.getClass().getSimpleName();

    protected Context context;

    private long[] clickTimes = new long[2];

    /**
     * 3秒后回前台的事件
     */
    private long[] resumeTimes = new long[2];

    protected P presenter;

    protected AccountListener clickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so initData, initView and createPresenter can use context.
        GSBaseActivity.this.context = GSBaseActivity.this;
        setContentView(getLayoutId());
        if(isStatusBarTransparent()) {
            setTransparentStatusBar();
        }
        initData();
        initView();
        // initView has already run, so presenter is still null inside it. A null presenter skips
        // start(), but afterPresenterCreated still runs.
        presenter = createPresenter();
        startPresenter();
        afterPresenterCreated();
        // Assigned last, so singleClick dispatch begins only after onCreate has finished.
        clickListener = this;
     }

    protected  void afterPresenterCreated() {}

    protected void startPresenter() {
        if(presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, before the background check.
        onResumeHook();

        // Keeps the last pause time and this resume time. The first resume just records a time.
        resumeTimes[0] = resumeTimes[1];
        resumeTimes[1] = System.currentTimeMillis();

        if(resumeTimes[0] != 0) {
            long diff = resumeTimes[1] - resumeTimes[0];
            // For example, a pause at 10000 ms and a resume at 14000 ms give a diff of 4000, so
            // onReturnFromBackground runs. Only the time away from the screen counts.
            if(diff > 3000) {
                onReturnFromBackground();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume reads this as the time the screen was left.
        resumeTimes[1] = System.currentTimeMillis();
    }

    protected  void onResumeHook() {}

    protected void  onReturnFromBackground() {}

    protected void initData() {}

    public abstract P createPresenter();

    /**
     * 界面布局ID
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * 是否透明状态栏
     */
    public abstract boolean isStatusBarTransparent();

    /**
     * 是否需要动画
     */
    public abstract boolean needAnimation();


    protected void setTransparentStatusBar() {
        // On API 21 and up the window draws the bar background and colors it transparent. The
        // translucent flag is cleared because it would override that color. API 19 and 20 fall
        // back to the translucent flag, and older versions are left unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&  Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onClick(View v) {
        // Timestamps shift on every tap, so a burst of taps each under 300 ms apart stays rejected
        // until a gap of at least 300 ms.
        clickTimes[0] = clickTimes[1];
        clickTimes[1] = System.currentTimeMillis();

        long diff = clickTimes[1] - clickTimes[0];
        if(diff < 300) {
            Toast.makeText(v.getContext(), "请勿连续点击", Toast.LENGTH_SHORT).show();
        } else {
            if(clickListener != null) {
                clickListener.singleClick(v);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition is called right after super.finish so that it applies to the
        // closing transition. Animation ids are resolved by name.
        if(context != null && needAnimation())  {
            Integer openAnimation = ResourceUtils.getAnimId(context, "slide_left_in");
            Integer closeAnimation = ResourceUtils.getAnimId(context, "slide_right_out");
            overridePendingTransition(openAnimation, closeAnimation);
        }
    }
}
