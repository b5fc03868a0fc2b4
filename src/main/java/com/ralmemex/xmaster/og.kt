package com.ralmemex.xmaster

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * The app's Glide request options: a bitmap transformation, a disk-cache strategy and the
 * memory-cache switch, each returning the same options.
 */
class og : RequestOptions() {

    fun a(strategy: DiskCacheStrategy): og = diskCacheStrategy(strategy) as og

    fun b(skip: Boolean): og = skipMemoryCache(skip) as og

    companion object {
        @JvmStatic
        fun b(transformation: Transformation<Bitmap>): og = og().transform(transformation) as og
    }
}
