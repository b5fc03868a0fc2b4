/*
 * Displays a list of image file paths as 70 dp thumbnails. Each thumbnail has a delete button that
 * removes its path from the adapter's list and refreshes the whole adapter.
 */
package com.ralmemex.xmaster.launcher

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralmemex.xmaster.ImageUtils
import com.ralmemex.xmaster.ItemSelectImageBinding
import com.ralmemex.xmaster.core.BaseBindingAdapter
import com.ralmemex.xmaster.util.DensityUtil
import com.ralmemex.xmaster.util.ResourceUtil

class ImageAdapter(context : Context, images : MutableList<String>) : BaseBindingAdapter<String, ItemSelectImageBinding>(context, images) {

    override fun onBindViewHolder(viewHolder : BaseBindingAdapter.ViewHolder<ItemSelectImageBinding>, position: Int) {
        // Decoding runs on every bind, with 70 dp converted to this device's pixels for both
        // bounds.
        val bitmap = ImageUtils.decodeFile(getItem(position),
            DensityUtil.dp2px(mContext, 70.0F),
            DensityUtil.dp2px(mContext, 70.0F))
        viewHolder.binding.ivImage.setImageBitmap(bitmap)
        // The listener is set again on each bind, replacing the one left from the row's previous
        // item.
        viewHolder.binding.btnDelete.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(p0 : View) {
                // The row's position is read at tap time; until the full refresh has rebound the
                // rows after a removal, they have none and a tap is ignored.
                val current = viewHolder.bindingAdapterPosition
                if (current != RecyclerView.NO_POSITION) {
                    mData.removeAt(current)
                    notifyDataChanged()
                }
            }
        })
    }

    protected override fun getItemLayoutId(position : Int, parent : ViewGroup) : Int {
        return ResourceUtil.getLayout(mContext, "item_select_image")
    }
}
