/*
 * Keeps the float ball's on/off switch and last position in the private global_config preferences,
 * and builds the overlay window's layout parameters. The toggle defaults to on, so the ball shows
 * until setFloatBallEnabled or setShowFlowBall stores false.
 */
package com.ralmemex.xmaster.flowball

import android.content.Context
import android.content.SharedPreferences
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager

/**
 * The float ball's switch, its saved position and its overlay window parameters. The switch is the
 * "key_flow_ball_toggle" entry of global_config that ControllerService.needShowFloatBall reads.
 */
object FloatBallUtil {
    private const val PREFS = "global_config"
    private const val KEY_TOGGLE = "key_flow_ball_toggle"
    private const val KEY_POSITION = "key_flow_ball_position"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun isFloatBallEnabled(context: Context): Boolean = prefs(context).getBoolean(KEY_TOGGLE, true)

    fun setFloatBallEnabled(context: Context, enabled: Boolean) {
        // apply() updates the in-memory value at once and writes the file in the background.
        prefs(context).edit().putBoolean(KEY_TOGGLE, enabled).apply()
    }

    fun setShowFlowBall(context: Context, show: Boolean) = setFloatBallEnabled(context, show)

    /**
     * Saved as "portraitX&portraitY&landscapeX&landscapeY"; -1 marks a coordinate never saved.
     */
    fun savePosition(context: Context, position: String) {
        prefs(context).edit().putString(KEY_POSITION, position).apply()
    }

    fun getPosition(context: Context): IntArray {
        val position = intArrayOf(-1, -1, -1, -1)
        // A missing key returns all four -1s; "120&300" gives [120, 300, -1, -1], a part that is
        // not a number becomes -1, and parts past the fourth are ignored.
        val parts = prefs(context).getString(KEY_POSITION, null)?.split("&") ?: return position
        for (i in 0 until minOf(parts.size, 4)) {
            position[i] = parts[i].toIntOrNull() ?: -1
        }
        return position
    }

    fun getLayoutParams(context: Context): WindowManager.LayoutParams {
        // TYPE_APPLICATION_OVERLAY needs Android 8.0 and the overlay permission; the window takes
        // no key focus and may extend past the screen edges.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.START or Gravity.TOP
        return params
    }
}
