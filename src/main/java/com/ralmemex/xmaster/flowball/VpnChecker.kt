package com.ralmemex.xmaster.flowball

import android.content.Context
import android.os.Build
import com.ralmemex.xmaster.launcher.LauncherFragment

/**
 * Whether the virtual phone ("VPN") is up, for the float ball.
 */
class VpnChecker {
    /** The home screen keeps this flag: the space is installed and can run. */
    fun isVpnRunning(context: Context): Boolean = LauncherFragment.isVpnRunning

    /** The float ball is an overlay window, which needs Android 6 or later to be granted at run time. */
    fun isSupported(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
