package com.mibelor.vphone

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Hands out the Glide requests of a context.
 */
object GlideHolder {
    @JvmStatic
    fun getGlideRequests(context: Context): RequestManager = Glide.with(context)
}
