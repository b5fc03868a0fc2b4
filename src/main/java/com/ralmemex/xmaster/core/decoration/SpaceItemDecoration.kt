package com.ralmemex.xmaster.core.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves space pixels after and below each item; with spanCount > 0 the last column gets no space
 * after it (-1: no column rule).
 */
class SpaceItemDecoration(private val space: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.right = if (spanCount > 0 && position % spanCount == spanCount - 1) 0 else space
        outRect.bottom = space
    }
}
