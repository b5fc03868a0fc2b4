/*
 * Keeps one floating ball view per process and adds it to, or removes it from, the window manager.
 * The shared instance holds the application context when there is one, and its init places the
 * view at the position stored by FloatBallUtil. show adds the view on its first call and makes it
 * visible. hide only sets the view to GONE while it stays in the window, and refresh removes it
 * from the window.
 */
package com.ralmemex.xmaster.flowball

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.ralmemex.xmaster.widget.flow.FlowView

class FloatBallManager private constructor(private val context: Context) : Refreshable {

    companion object {
        private var instance: FloatBallManager? = null

        /**
         * Synchronized so that concurrent first calls create a single instance. Later calls return
         * that instance and ignore their context argument.
         */
        @Synchronized
        fun getOrCreate(context: Context): FloatBallManager {
            if (instance == null) {
                instance = FloatBallManager(context.applicationContext ?: context)
            }
            return instance!!
        }
    }

    /**
     * Guards attach and detach, so the view is added at most once and removed only while it is
     * added. Without it, a second addView or removeView would reach the window manager.
     */
    private var attached: Boolean = false
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val layoutParams: WindowManager.LayoutParams =
        FloatBallUtil.getLayoutParams(context)
    private val floatBall: FlowView

    init {
        val position = FloatBallUtil.getPosition(context)
        layoutParams.x = position[0]
        layoutParams.y = position[1]
        floatBall = FlowView(context, windowManager, layoutParams, position)
    }

    fun attach(windowManager: WindowManager, layoutParams: WindowManager.LayoutParams) {
        if (!attached) {
            windowManager.addView(floatBall, this.layoutParams)
            floatBall.setFlowWindow(this)
            this.attached = true
        }
    }

    fun detach(windowManager: WindowManager) {
        if (attached) {
            if (context is Activity) {
                windowManager.removeViewImmediate(floatBall)
            } else {
                windowManager.removeView(floatBall)
            }

            // 解除关联
            floatBall.clearFlowWindow()
            attached = false
        }
    }

    fun isAttached() = attached

    fun show() {
        attach(windowManager, layoutParams)
        floatBall.visibility = View.VISIBLE
    }

    override fun refresh() {
        detach(windowManager)
    }

    fun hide() {
        floatBall.visibility = View.GONE
    }

}
