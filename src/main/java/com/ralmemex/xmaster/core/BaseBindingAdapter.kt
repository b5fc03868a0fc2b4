/*
 * Rows come from mData plus one footer while load-more is on; each row's view type is its
 * position, or -1 for the footer, so onCreateViewHolder hands the position to getItemLayoutId. The
 * payload form of onBindViewHolder passes item rows to the subclass's two-argument
 * onBindViewHolder and leaves the footer unbound.
 */
package com.ralmemex.xmaster.core

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.mibelor.vphone.main.R

/**
 * Adapter whose items are data-binding layouts: each row's binding is in its ViewHolder. With
 * load-more on, a layout_load_more footer follows the items.
 */
abstract class BaseBindingAdapter<T, B : ViewDataBinding>(@JvmField protected val mContext: Context, @JvmField protected val mData: MutableList<T>) :
        RecyclerView.Adapter<BaseBindingAdapter.ViewHolder<B>>() {
    private var loadMoreEnabled = true

    class ViewHolder<B : ViewDataBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

    protected abstract fun getItemLayoutId(position: Int, parent: ViewGroup): Int

    fun getItem(position: Int): T = mData[position]

    fun setLoadMoreEnabled(enabled: Boolean) {
        // The adapter is not notified here; the footer appears or disappears at the next notify.
        loadMoreEnabled = enabled
    }

    fun notifyDataChanged() = notifyDataSetChanged()

    /**
     * For example, 3 items with load-more on give 4 rows, with the footer at position 3.
     */
    override fun getItemCount(): Int = mData.size + if (loadMoreEnabled) 1 else 0

    /**
     * With one view type per position, a recycled holder is only reused at the same position.
     */
    override fun getItemViewType(position: Int): Int = if (position < mData.size) position else -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<B> {
        val layout = if (viewType < 0) R.layout.layout_load_more else getItemLayoutId(viewType, parent)
        return ViewHolder(DataBindingUtil.inflate<B>(LayoutInflater.from(mContext), layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder<B>, position: Int, payloads: MutableList<Any>) {
        if (position < mData.size) onBindViewHolder(holder, position)
    }
}
