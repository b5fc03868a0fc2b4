/*
 * Wraps a title-less Dialog around the inflated hide-ball layout and copies the window type from
 * the float ball's layout params, so the dialog can show wherever the ball does. Callers set the
 * four texts and the two click listeners on the layout's own views, then call showDialog. The
 * buttons are plain views, so the dialog closes only when a listener or another caller calls
 * dismissDialog.
 */
package com.ralmemex.xmaster.widget.flow

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.annotation.StringRes
import com.mibelor.vphone.main.R
import com.ralmemex.xmaster.flowball.FloatBallUtil

/**
 * The float ball's "hide" question. It is built on the ball's (application) context, so its
 * window is an overlay like the ball's.
 */
class HideDialog(context: Context) {
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_hide_ball, null)
    private val dialog = Dialog(context)

    init {
        // Window features have to be requested before content is set, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(contentView)
        dialog.window?.setType(FloatBallUtil.getLayoutParams(context).type)
    }

    /**
     * The !! turns a layout that lacks the requested id into a NullPointerException at the setter
     * that asked for it.
     */
    private fun text(id: Int): TextView = contentView.findViewById<TextView>(id)!!

    fun setTitle(@StringRes title: Int) = text(R.id.tv_hide_title).setText(title)

    fun setMessage(@StringRes message: Int) = text(R.id.tv_hide_message).setText(message)

    fun setCancelText(@StringRes cancel: Int) = text(R.id.btn_hide_cancel).setText(cancel)

    fun setConfirmText(@StringRes confirm: Int) = text(R.id.btn_hide_confirm).setText(confirm)

    fun setConfirmListener(listener: View.OnClickListener) = text(R.id.btn_hide_confirm).setOnClickListener(listener)

    fun setCancelListener(listener: View.OnClickListener) = text(R.id.btn_hide_cancel).setOnClickListener(listener)

    fun showDialog() = dialog.show()

    fun dismissDialog() = dialog.dismiss()
}
