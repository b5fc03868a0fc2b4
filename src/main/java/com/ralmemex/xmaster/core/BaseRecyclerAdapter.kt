/*
 * Rows are the data items followed by one load-more footer while it is enabled, with the position
 * as view type and -1 for the footer, inflated by plain LayoutInflater into BaseViewHolder. Item
 * rows get a click listener and are then bound by the subclass's two-argument onBindViewHolder;
 * the footer is neither bound nor clickable.
 */
package com.ralmemex.xmaster.core

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibelor.vphone.main.R

/**
 * Adapter over a list: each item is inflated from getItemLayoutId and bound by the subclass; a tap
 * goes to the item-click listener. With load-more on, a layout_load_more footer follows the items.
 */
abstract class BaseRecyclerAdapter<T>(val context: Context, protected val data: MutableList<T>) : RecyclerView.Adapter<BaseViewHolder>() {
    private var loadMoreEnabled = true
    /**
     * Null until set; a tap then does nothing.
     */
    private var itemClickListener: OnItemClickListener<Any>? = null

    protected abstract fun getItemLayoutId(position: Int, parent: ViewGroup): Int

    fun getItem(position: Int): T = data[position]

    fun setLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    fun setOnItemClickListener(listener: OnItemClickListener<Any>) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = data.size + if (loadMoreEnabled) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < data.size) position else -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layout = if (viewType < 0) R.layout.layout_load_more else getItemLayoutId(viewType, parent)
        return BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (position >= data.size) return
        // Set on each bind, replacing the listener a recycled holder had.
        holder.itemView.setOnClickListener { v ->
            val at = holder.adapterPosition
            itemClickListener?.onItemClick(v, getItem(at), at)
        }
        onBindViewHolder(holder, position)
    }
}
