package com.ralmemex.xmaster.helper

import android.content.Context
import com.ralmemex.xmaster.util.Logger

object FlowBallUtils {
    private const val TAG = "FlowBallUtils"

    /**
     * Hook of the menu's hide item, run before the hide dialog opens.
     */
    fun onHideClick(context: Context) {
        Logger.d(TAG, "hide clicked in " + context.packageName)
    }
}
