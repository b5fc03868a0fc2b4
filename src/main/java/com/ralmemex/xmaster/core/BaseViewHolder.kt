/*
 * ViewHolder whose setText finds a TextView by id in the row and returns itself for chaining; a
 * missing id makes the cast throw.
 */
package com.ralmemex.xmaster.core

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setText(@IdRes id: Int, text: String?): BaseViewHolder {
        (itemView.findViewById<View>(id) as TextView).text = text
        return this
    }
}
