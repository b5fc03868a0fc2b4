package com.ralmemex.xmaster

import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The disk-cache strategies the app's Glide options use.
 */
object hy {
    @JvmField
    val e: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
}
