package com.ralmemex.xmaster.widget.flow

import android.content.Context
import android.content.res.Configuration

/**
 * Keeps the float menu's state across the process. The ball's menu items live in FlowView itself,
 * so no other menu is ever open and closing one always succeeds.
 */
class FlowMenuHelper private constructor() {

    /**
     * The menu has no layout of its own to rotate; FlowView re-places the ball.
     */
    fun onConfigurationChanged(newConfig: Configuration?) {
    }

    fun closeMenu(): Boolean = true

    companion object {
        private var instance: FlowMenuHelper? = null

        @Synchronized
        fun getInstance(context: Context): FlowMenuHelper {
            if (instance == null) {
                instance = FlowMenuHelper()
            }
            return instance!!
        }
    }
}
