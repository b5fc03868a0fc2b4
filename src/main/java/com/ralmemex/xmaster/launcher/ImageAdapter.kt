package com.ralmemex.xmaster.launcher

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ralmemex.xmaster.ImageUtils
import com.ralmemex.xmaster.ItemSelectImageBinding
import com.ralmemex.xmaster.core.BaseBindingAdapter
import com.ralmemex.xmaster.util.DensityUtil
import com.ralmemex.xmaster.util.ResourceUtil

class ImageAdapter(context : Context, images : MutableList<String>) : BaseBindingAdapter<String, ItemSelectImageBinding>(context, images) {

    override fun onBindViewHolder(viewHolder : BaseBindingAdapter.ViewHolder<ItemSelectImageBinding>, position: Int) {
        val metrics = mContext.resources.displayMetrics
        val density = metrics.density
        val height = metrics.heightPixels
        val width = metrics.widthPixels

        // Every bind decodes the image for a 70dp by 70dp target, so scrolling decodes it again
        // each time.
        val bitmap = ImageUtils.decodeFile(getItem(position),
            DensityUtil.dp2px(mContext, 70.0F),
            DensityUtil.dp2px(mContext, 70.0F))
        viewHolder.binding.ivImage.setImageBitmap(bitmap)
        viewHolder.binding.btnDelete.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(p0 : View) {
                // The position captured at bind time stays valid only because the full refresh
                // rebinds every row after a removal, so each listener picks up its shifted
                // position.
                mData.removeAt(position)
                notifyDataChanged()
            }
        })
    }

    protected override fun getItemLayoutId(position : Int, parent : ViewGroup) : Int {
        return ResourceUtil.getLayout(mContext, "item_select_image")
    }
}
