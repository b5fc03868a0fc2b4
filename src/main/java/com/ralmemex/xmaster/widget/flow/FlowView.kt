/*
 * Draws a floating ball in its own window that can be dragged, expands into a row of shortcut
 * items, and docks partly off the left or right edge after a pause. Touches change
 * WindowManager.LayoutParams directly and push them with updateViewLayout. Portrait and landscape
 * each keep their own remembered position, and all four values are saved as one string after every
 * move. A FlowHandler runs the idle behaviour: message 0x00 fades the ball and 0x01 animates it to
 * the nearest edge. scheduleHide posts both messages, so any touch cancels them and a finished
 * gesture or click starts them again. setFlowWindow must be called first, because animation frames
 * go through moveTo, which does nothing while flowWindow is null.
 */
package com.ralmemex.xmaster.widget.flow

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.mibelor.vphone.GlideHolder
import com.mibelor.vphone.main.R
import com.mibelor.vphone.socket.ControllerService
import com.ralmemex.xmaster.util.DensityUtil
import com.ralmemex.xmaster.util.Logger
import com.ralmemex.xmaster.util.ResourceUtil
import com.ralmemex.xmaster.util.ScreenUtils
import com.ralmemex.xmaster.util.ViewUtils
import com.ralmemex.xmaster.helper.FlowBallUtils
import com.ralmemex.xmaster.flowball.FloatBallUtil
import com.ralmemex.xmaster.flowball.Refreshable
import com.ralmemex.xmaster.launcher.AppConfig

/**
 * @describe 悬浮球
 */
class FlowView(
    context: Context,
    private val windowManager: WindowManager,
    private val layoutParams: WindowManager.LayoutParams,
    flowBallPosition: IntArray?
) : LinearLayout(context), View.OnClickListener {

    private val TAG = "FlowView"

    /**
     * Lower and upper limits for layoutParams x (index 0) and y (index 1). The y limits keep a
     * margin of 200 px in portrait and 150 px in landscape, and are recomputed on each orientation
     * change.
     */
    private val minLocation: IntArray = IntArray(2)
    private val maxLocation: IntArray = IntArray(2)

    // true:可见 false:隐藏
    private var visible = true

    private val portraitOrientation = Configuration.ORIENTATION_PORTRAIT
    private val landscapeOrientation = Configuration.ORIENTATION_LANDSCAPE
    /**
     * Chooses which pair of remembered coordinates moveTo, moveToClamped and moveX update. It
     * starts as portrait and changes only in onConfigurationChanged.
     */
    private var orientation = portraitOrientation

    // 记录悬浮球竖屏位置x,y坐标
    private var portraitX = -1
    /**
     * -1 in either coordinate means there is no saved position. onConfigurationChanged then places
     * the ball at the right edge, one third of the way down the screen.
     */
    private var portraitY = -1
    // 记录悬浮球横屏位置x,y坐标
    private var landscapeX = -1
    private var landscapeY = -1
    // 悬浮球尺寸
    private val ballSize: Int = DensityUtil.dp2px(context, 50f)

    /**
     * Holds a strong reference to this view and runs on the looper of the thread that builds the
     * view. Pending 0x00 and 0x01 messages call back into the view.
     */
    private val handler = FlowHandler(this)
    private val hideDialog: HideDialog = HideDialog(context)
    // 悬浮菜单管理者
    private var menuHelper: FlowMenuHelper? = null

    /**
     * Compared against the movement between two consecutive MOVE events, not the total distance
     * from DOWN, when deciding whether a drag starts.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Refreshed only in onConfigurationChanged. The limits in minLocation and maxLocation are
     * derived from these values.
     */
    private var screenWidth: Int = ScreenUtils.getScreenWidth(context)
    private var screenHeight: Int = ScreenUtils.getScreenHeight(context)

    private var menuContainer: ViewGroup

    /**
     * The child tagged "menu" is the one part that stays shown when the menu collapses, and it is
     * the view whose alpha fades.
     */
    private var menuView: View
    /**
     * Kept so that a new fade can cancel one that is still running.
     */
    private var alphaAnimator: ValueAnimator? = null

    private var flowWindow: Refreshable? = null

    private var downRawX = 0f
    private var downRawY = 0f
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var deltaX = 0f
    private var deltaY = 0f
    private var newX = 0
    private var newY = 0
    /**
     * True while the edge, shrink or grow animation runs. Both touch callbacks then return true
     * and ignore the event.
     */
    private var animating = false

    init {
        // Confirm collapses the menu, records stat 26002, turns the ball off through FloatBallUtil
        // and refreshes the window. Cancel records 26001, collapses the menu and, through
        // scheduleHide(0), fades and docks the ball at once.
        hideDialog.setTitle(R.string.dialog_hide_ball_title)
        hideDialog.setCancelText(R.string.dialog_hide_ball_cancel)
        hideDialog.setConfirmText(R.string.dialog_hide_ball_confirm)
        hideDialog.setMessage(R.string.dialog_hide_ball_message)
        hideDialog.setConfirmListener(View.OnClickListener {
            setMenuVisible(true)
            hideDialog.dismissDialog()
            com.mibelor.vphone.open.StatEvent(26002, "点击隐藏（悬浮球弹窗）").run {
                ControllerService.getDefault().sendSimpleStatistics(1, code, toString())
            }
            FloatBallUtil.setShowFlowBall(context, false)
            flowWindow?.refresh()
        })
        hideDialog.setCancelListener(View.OnClickListener {
            com.mibelor.vphone.open.StatEvent(26001, "点击取消").run {
                ControllerService.getDefault().sendSimpleStatistics(1, code, toString())
            }
            setMenuVisible(true)
            scheduleHide(0)
            hideDialog.dismissDialog()
        })
        // The layout and its child views are looked up by resource name at runtime. The casts
        // throw if a named view is missing or has another type.
        menuContainer = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_flow_ball"), null) as ViewGroup
        val tvHome = ViewUtils.findViewByName("tv_home", menuContainer) as TextView
        val tvDesktop = ViewUtils.findViewByName("tv_desktop", menuContainer) as TextView
        val tvMulti = ViewUtils.findViewByName("tv_multi", menuContainer) as TextView
        val tvShutdown = ViewUtils.findViewByName("tv_shutdown", menuContainer) as TextView
        val tvHide = ViewUtils.findViewByName("tv_hide", menuContainer) as TextView
        val ivMenu = ViewUtils.findViewByName("iv_menu", menuContainer) as ImageView
        // Found by tag rather than by name. setMenuVisible skips this view by the same tag.
        menuView = menuContainer.findViewWithTag("menu")
        tvHome.setOnClickListener(this)
        tvDesktop.setOnClickListener(this)
        tvMulti.setOnClickListener(this)
        tvShutdown.setOnClickListener(this)
        tvHide.setOnClickListener(this)
        menuView.setOnClickListener(this)
        GlideHolder.getGlideRequests(context)
            .load(R.drawable.icon)
            .apply(
                RequestOptions.bitmapTransform(CircleCrop()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false)
            ).into(ivMenu)
        addView(menuContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        /** default """true""" */
        setMenuVisible(visible)
        // The first limits assume portrait: x runs from 0 to screenWidth - ballSize, and y keeps
        // 200 px from the top and bottom. For example, a height of 1920 with ballSize 150 gives y
        // in 200..1570.
        minLocation[0] = 0
        maxLocation[0] = screenWidth - ballSize
        minLocation[1] = 200
        maxLocation[1] = screenHeight - ballSize - 200
        menuHelper = FlowMenuHelper.getInstance(context)
        // The array must hold at least four ints in the order portraitX, portraitY, landscapeX,
        // landscapeY, which matches the saved string. Null leaves all four at -1, meaning unset.
        flowBallPosition?.let {
            portraitX = it[0]
            portraitY = it[1]
            landscapeX = it[2]
            landscapeY = it[3]
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Drops a pending dock so that it cannot run with the old screen size. A new one is posted
        // at the end of this method.
        handler.removeMessages(0x01)
        // The elvis operator binds tighter than ==, so a null config counts as portrait.
        if (newConfig?.orientation ?: portraitOrientation == portraitOrientation) {
            orientation = portraitOrientation
            screenWidth = ScreenUtils.getScreenWidth(context)
            screenHeight = ScreenUtils.getScreenHeight(context)
            // Only the y margin and the maxima change with orientation; minLocation[0] stays 0.
            minLocation[1] = 200
            maxLocation[0] = screenWidth - ballSize
            maxLocation[1] = screenHeight - ballSize - 200
            // An unset position defaults to the right edge, one third down. For example, 1080x1920
            // with ballSize 150 gives (930, 640).
            if (portraitX == -1 || portraitY == -1) {
                portraitX = screenWidth - ballSize
                portraitY = screenHeight / 3
            }
            moveToClamped(portraitX, portraitY)
        } else if (newConfig?.orientation ?: landscapeOrientation == landscapeOrientation) {
            orientation = landscapeOrientation
            screenWidth = ScreenUtils.getScreenWidth(context)
            screenHeight = ScreenUtils.getScreenHeight(context)
            minLocation[1] = 150
            maxLocation[0] = screenWidth - ballSize
            maxLocation[1] = screenHeight - ballSize - 150
            if (landscapeX == -1 || landscapeY == -1) {
                landscapeX = screenWidth - ballSize
                landscapeY = screenHeight / 3
            }
            moveToClamped(landscapeX, landscapeY)
        }
        handler.removeMessages(0x01)
        // Docks the ball to the nearest edge once the message loop reaches it, after the move
        // above.
        handler.sendEmptyMessageDelayed(0x01, 0)
        menuHelper?.onConfigurationChanged(newConfig)
    }

    /**
     * 自定义的位置估值器
     */
    private inner class PositionEvaluator : TypeEvaluator<PositionBean> {
        override fun evaluate(fraction: Float, startValue: PositionBean, endValue: PositionBean): PositionBean {
            return interpolate(fraction, startValue, endValue)
        }

        /**
         * A linear step on each axis, truncated toward zero. For example, x from 930 to 980 at
         * fraction 0.5 gives 930 + 25 = 955.
         */
        fun interpolate(fraction: Float, startValue: PositionBean, endValue: PositionBean): PositionBean {
            val x = startValue.x + ((endValue.x - startValue.x) * fraction).toInt()
            val y = startValue.y + ((endValue.y - startValue.y) * fraction).toInt()
            return PositionBean(x, y)
        }
    }

    private inner class PositionUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val position = animation.animatedValue as PositionBean
            // Every frame goes through moveTo, which applies no limits, so the ball can end up
            // partly off-screen.
            moveTo(position.x, position.y)
        }
    }

    private inner class PositionBean(val x: Int, val y: Int) {
        override fun toString(): String {
            return "PositionBean{" +
                    "posX=" + x +
                    ", posY=" + y +
                    '}'
        }
    }

    class FlowHandler(private val flowView: FlowView) : Handler() {

        override fun handleMessage(msg: Message) {
            // 0x00 fades the menu view to 0.2 alpha and 0x01 docks the ball. Any other message
            // code is ignored.
            when (msg.what) {
                0x00 -> flowView.fadeTo(0.2f)
                0x01 -> flowView.animateToEdge()
            }
        }

    }

    private inner class FloatEvaluator : TypeEvaluator<Float> {
        override fun evaluate(fraction: Float, startValue: Float?, endValue: Float?): Float {
            return interpolate(fraction, startValue, endValue)
        }

        fun interpolate(fraction: Float, startValue: Float?, endValue: Float?): Float {
            // The non-null assertions throw if the animator passes a null bound.
            return startValue!! + fraction * (endValue!! - startValue)
        }
    }

    /**
     * Shrinks the whole view to 80% over 600 ms after docking. onClick uses a scaleY below 1 to
     * detect this shrunk state.
     */
    private fun playScaleDown() {
        val scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.8f)
        val scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.8f)
        val animSet = AnimatorSet()
        animSet.duration = 600
        animSet.play(scaleXAnim).with(scaleYAnim)
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                animating = false
            }

            override fun onAnimationCancel(animation: Animator) {
                animating = false
            }

            override fun onAnimationStart(animation: Animator) {
                animating = true
            }
        })
        animSet.start()
    }

    /**
     * Must be set before animated moves take effect, because moveTo returns early while this is
     * null.
     */
    fun setFlowWindow(flowWindow: Refreshable) {
        this.flowWindow = flowWindow
    }

    fun clearFlowWindow() {
        flowWindow = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Any new touch cancels a pending fade and brings the menu view back to full opacity
        // before the children receive the event.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            handler.removeMessages(0x00)
            fadeTo(1f)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Both idle messages are cancelled for every event that passes through, so the ball stays
        // in place and visible during a gesture. They start again on ACTION_UP in onTouchEvent or
        // after a click.
        handler.removeMessages(0x00)
        handler.removeMessages(0x01)
        if (animating) {
            return true
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = ev.rawX
                downRawY = ev.rawY
                lastRawX = ev.rawX
                lastRawY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                deltaX = ev.rawX - lastRawX
                deltaY = ev.rawY - lastRawY
                lastRawX = ev.rawX
                lastRawY = ev.rawY
                // Once a single step exceeds touchSlop, the gesture is taken from the children and
                // handled as a drag in onTouchEvent. Smaller steps stay with the children, so
                // their clicks still work.
                if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                    return true
                }
            }
        }
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the idle countdown: two seconds after attaching, the ball fades and docks.
        scheduleHide(2000)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (animating) {
            return true
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = ev.rawX
                downRawY = ev.rawY
                lastRawX = ev.rawX
                lastRawY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                deltaX = ev.rawX - lastRawX
                deltaY = ev.rawY - lastRawY
                // The new window position is the current layout position plus the finger's
                // movement since the last event. For example, x 500 with deltaX 12.7 gives 512.
                newX = (layoutParams.x + deltaX).toInt()
                newY = (layoutParams.y + deltaY).toInt()
                lastRawX = ev.rawX
                lastRawY = ev.rawY
                Logger.debug(TAG, "mMinWindowLocation[0]:" + minLocation[0] + " mMaxWindowLocation[0]:" + maxLocation[0])
                Logger.debug(TAG, "mMinWindowLocation[1]:" + minLocation[1] + " mMaxWindowLocation[1]:" + maxLocation[1])
                Logger.debug(TAG, "newX:" + newX + " newY:" + newY)
                // Clamps to both limits here, because moveToClamped applies only the upper ones.
                if (newX < minLocation[0]) {
                    newX = minLocation[0]
                }
                if (newX > maxLocation[0]) {
                    newX = maxLocation[0]
                }
                if (newY < minLocation[1]) {
                    newY = minLocation[1]
                }
                if (newY > maxLocation[1]) {
                    newY = maxLocation[1]
                }
                moveToClamped(newX, newY)
            }
            MotionEvent.ACTION_UP -> {
                scheduleHide(2000)
            }
        }
        return false
    }

    /**
     * 延迟透明度和动画效果
     */
    private fun scheduleHide(time: Long) {
        // Removing each message before sending it keeps at most one pending message per code, so
        // repeated calls restart the countdown instead of stacking.
        handler.removeMessages(0x00)
        handler.sendEmptyMessageDelayed(0x00, time)
        handler.removeMessages(0x01)
        handler.sendEmptyMessageDelayed(0x01, time)
    }

    /**
     * 参数为true时收起菜单项，为false时展开
     */
    private fun setMenuVisible(visible: Boolean) {
        // The field stores the opposite of the argument, so setMenuVisible(visible) toggles. After
        // true (collapse) the field is false, and the next toggle expands the menu.
        this.visible = !visible
        val childCount = menuContainer.childCount
        (0 until childCount).forEach {
            val view = menuContainer.getChildAt(it)
            // Every child except the one tagged "menu" is hidden on collapse and shown on expand.
            if (view != null && (view.tag == null || view.tag != "menu")) {
                view.visibility = if (visible) View.GONE else View.VISIBLE
            }
        }
        // After expanding, waits 100 ms, then reads the width and screen location and pins the
        // window to the edge on the side that holds its centre. For example, width 600 on a 1080
        // screen with the centre at 700 gives x = 480.
        if (!visible) {
            postDelayed(object : Runnable {
                override fun run() {
                    val location = IntArray(2)
                    getLocationOnScreen(location)
                    var x = 0
                    if (location[0] + width / 2 > screenWidth / 2) {
                        x = screenWidth - width
                    }
                    layoutParams.x = x
                    moveX(x)
                }
            }, 100)
        }
    }

    /**
     * Picks the side from where the view's centre lies, then animates x there over 300 ms with a
     * bounce, keeping y. The target leaves a third of the ball off-screen: ballSize 150 on a 1080
     * px screen gives 980 on the right or -50 on the left.
     */
    private fun animateToEdge() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        var newXPosition: Int = if (location[0] + width / 2 > screenWidth / 2) {
            screenWidth - ballSize * 2 / 3
        } else {
            -(ballSize / 3)
        }
        val animator = ValueAnimator.ofObject(PositionEvaluator(), PositionBean(layoutParams.x, layoutParams.y), PositionBean(newXPosition, layoutParams.y))
        animator.addUpdateListener(PositionUpdateListener())
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // The menu collapses and the ball shrinks only when the animation ends normally.
                setMenuVisible(true)
                animating = false
                playScaleDown()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
                animating = true
            }
        })
        animator.duration = 300
        animator.interpolator = BounceInterpolator()
        animator.start()
    }

    /**
     * Applies no limits, which is what lets the dock target fall below 0 or beyond maxLocation[0].
     * The values go into the current orientation's pair.
     */
    private fun moveTo(x: Int, y: Int) {
        flowWindow ?: return
        if (orientation == portraitOrientation) {
            portraitX = x
            portraitY = y
            layoutParams.x = x
            layoutParams.y = portraitY
        } else if (orientation == landscapeOrientation) {
            landscapeX = x
            landscapeY = y
            layoutParams.x = x
            layoutParams.y = landscapeY
        }
        windowManager.updateViewLayout(this, getLayoutParams())
        // Saved as portraitX&portraitY&landscapeX&landscapeY, the same order in which the
        // constructor reads its array.
        FloatBallUtil.savePosition(context, "$portraitX&$portraitY&$landscapeX&$landscapeY")
    }

    /**
     * Caps x and y at maxLocation only, stores them in the current orientation's pair, and
     * persists all four values.
     */
    private fun moveToClamped(x: Int, y: Int) {
        var xLegal = x
        var yLegal = y
        if (orientation == portraitOrientation) {
            if (xLegal > maxLocation[0]) {
                xLegal = maxLocation[0]
            }
            portraitX = xLegal
            portraitY = if (yLegal > maxLocation[1]) maxLocation[1] else yLegal
            layoutParams.x = xLegal
            layoutParams.y = portraitY
        } else if (orientation == landscapeOrientation) {
            if (xLegal > maxLocation[0]) {
                xLegal = maxLocation[0]
            }
            landscapeX = xLegal
            landscapeY = if (yLegal > maxLocation[1]) maxLocation[1] else yLegal
            layoutParams.x = xLegal
            layoutParams.y = landscapeY
        }
        windowManager.updateViewLayout(this, getLayoutParams())
        FloatBallUtil.savePosition(context, "$portraitX&$portraitY&$landscapeX&$landscapeY")
    }

    /**
     * Changes only x and caps it at maxLocation[0]. y and the other orientation's pair stay as
     * they are, but all four values are saved again.
     */
    private fun moveX(x: Int) {
        var legalX = x
        if (orientation == portraitOrientation) {
            if (legalX > maxLocation[0]) {
                legalX = maxLocation[0]
            }
            portraitX = legalX
        } else if (orientation == landscapeOrientation) {
            if (legalX > maxLocation[0]) {
                legalX = maxLocation[0]
            }
            landscapeX = legalX
        }
        layoutParams.x = legalX
        windowManager.updateViewLayout(this, getLayoutParams())
        FloatBallUtil.savePosition(context, "$portraitX&$portraitY&$landscapeX&$landscapeY")
    }

    /**
     * Nothing animates when the menu view is already at the target alpha, but the background is
     * still switched.
     */
    private fun fadeTo(alpha: Float) {
        if (menuView.alpha != alpha) {
            // Cancels and detaches a running fade so that two animators never write alpha at the
            // same time.
            if (alphaAnimator != null) {
                alphaAnimator!!.cancel()
                alphaAnimator!!.removeAllUpdateListeners()
            }
            alphaAnimator = ValueAnimator.ofObject(FloatEvaluator(), menuView.alpha, alpha)
            alphaAnimator?.addUpdateListener {
                val value = it.animatedValue as Float
                menuView.alpha = value
            }
            alphaAnimator?.interpolator = DecelerateInterpolator()
            // A target of 0.5 fades over 2000 ms. Any other target, including 0.2 from the handler
            // and 1 on touch, takes 600 ms.
            if (alpha == 0.5f) {
                alphaAnimator!!.duration = 2000
            } else {
                alphaAnimator!!.duration = 600
            }
            alphaAnimator?.start()
        }
        // Full opacity uses the plain white rounded background; any lower alpha uses the shadowed
        // one.
        menuContainer.setBackgroundResource(if (alpha == 1.0f) R.drawable.bg_corner25_solid_white else R.drawable.bg_corner25_solid_shadow_white)
    }

    /**
     * Resolves ids by name at runtime and compares them in turn. The four shortcut actions catch
     * and log any exception, then dock the ball after 200 ms.
     */
    override fun onClick(v: View) {
        if (v.id == ResourceUtil.getId(context, "tv_home")) {
            try {
                AppConfig.switchSystem(context)
            } catch (e: Exception) {
                Log.d(TAG, "switchSystem/ex:$e")
            }
            scheduleHide(200)
        } else if (v.id == ResourceUtil.getId(context, "tv_multi")) {
            try {
                AppConfig.prepare(context)
                AppConfig.showVirPhoneRecentApps()
            } catch (e: Exception) {
                Log.d(TAG, "showVirPhoneRecentApps/ex:$e")
            }
            scheduleHide(200)
        } else if (v.id == ResourceUtil.getId(context, "tv_desktop")) {
            try {
                AppConfig.prepare(context)
                AppConfig.showVirPhoneHome()
            } catch (e: Exception) {
                Log.d(TAG, "showVirPhoneHome/ex:$e")
            }
            scheduleHide(200)
        } else if (v.id == ResourceUtil.getId(context, "tv_shutdown")) {
            try {
                AppConfig.exitVirPhoneSystem(context)
            } catch (e: Exception) {
                Log.d(TAG, "exitVirPhoneSystem/ex:$e")
            }
            scheduleHide(200)
        } else if (v.id == ResourceUtil.getId(context, "tv_hide")) {
            // Hide schedules no docking; the dialog's confirm or cancel handler decides what
            // happens next.
            com.mibelor.vphone.open.StatEvent(26000, "点击隐藏（触发）").run {
                ControllerService.getDefault().sendSimpleStatistics(1, code, toString())
            }
            FlowBallUtils.onHideClick(context)
            hideDialog.showDialog()
        } else if (v.id == ResourceUtil.getId(context, "iv_menu")) {
            // At full scale the ball is not shrunk, so a click simply toggles the menu. A shrunk
            // ball first asks menuHelper to close its menu, and only if closeMenu returns true
            // does it grow back to full size in 100 ms, then toggle.
            if (scaleY >= 1) {
                setMenuVisible(visible)
                scheduleHide(2000)
            } else {
                if (menuHelper != null && menuHelper!!.closeMenu()) {
                    var scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1.0f)
                    var scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1.0f)
                    var animSet = AnimatorSet()
                    animSet.duration = 100
                    animSet.play(scaleXAnim).with(scaleYAnim)
                    animSet.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            animating = false
                            setMenuVisible(visible)
                            scheduleHide(2000)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            animating = false
                            setMenuVisible(visible)
                            scheduleHide(2000)
                        }

                        override fun onAnimationStart(animation: Animator) {
                            animating = true
                        }
                    })
                    animSet.start()
                }
            }
        }
    }
}
