/*
 * Binds the "imageLink" attribute to an ImageView, choosing the image source from the form of the
 * string.
 */
package com.ralmemex.xmaster.launcher

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.ralmemex.xmaster.util.ResourceUtil

/**
 * Image DataBinding Adapter
 *
 */

object ImageBindingAdapter{
    @JvmStatic
    @BindingAdapter("imageLink")
    fun loadImage(view: ImageView, url: String?) {
        // A null link does nothing, so the view keeps whatever image it already had.
        url?.let {
            // Any value containing "http" anywhere, not only as a prefix, is loaded by Glide as a
            // URL.
            if(it.contains("http") || it.contains("https")) {
                Glide.with(view.context)
                        .load(it).into(view)
            }else if(it.startsWith("drawable://")) {
                Glide.with(view.context)
                        .load(ResourceUtil.getDrawable(view.context, it.replace("drawable://",""))).into(view)
            } else {
                // Anything else is treated as a file path and decoded on the calling thread.
                view.setImageBitmap(BitmapFactory.decodeFile(it))
            }
        }

    }
}
