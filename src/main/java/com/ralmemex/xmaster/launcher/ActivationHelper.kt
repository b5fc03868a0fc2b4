/*
 * Decides whether the floating ball is shown. The ball is shown only when its setting is on and a
 * VPN is running; when the setting is off, handleActivity refreshes the manager's instance
 * instead.
 */
package com.ralmemex.xmaster.launcher

import android.app.Activity
import android.content.Context
import com.ralmemex.xmaster.flowball.FloatBallManager
import com.ralmemex.xmaster.flowball.FloatBallUtil
import com.ralmemex.xmaster.flowball.VpnChecker
import org.pelvivel.sdk.SdkContext

object ActivationHelper {
    fun handleActivity(activity : Activity) {
        if (FloatBallUtil.isFloatBallEnabled(activity)) {
            activateFirstApp(activity)
        }else {
            stopService(activity)
        }
    }

    fun activateFirstApp(activity: Activity) {
        if (!VpnChecker().isVpnRunning(activity)) {
            return
        }
        FloatBallManager.getOrCreate(activity).show()
    }

    fun stopService(context : Context) {
        FloatBallManager.getOrCreate(context).refresh()
    }

    fun activateIfNeeded(activity: Context) {
        // The setting is read through SdkContext's context, not the one passed in, which serves
        // only the VPN check and the manager lookup.
        if (!FloatBallUtil.isFloatBallEnabled(SdkContext.getContext())) {
            return
        }

        if (!VpnChecker().isVpnRunning(activity)) {
            return
        }

        FloatBallManager.getOrCreate(activity).show()
    }
}
