/*
 * Lists feedback question type strings, binding each one into "tv_text" of its row layout.
 */
package com.ralmemex.xmaster.launcher

import android.content.Context
import android.view.ViewGroup
import com.ralmemex.xmaster.core.BaseRecyclerAdapter
import com.ralmemex.xmaster.core.BaseViewHolder
import com.ralmemex.xmaster.util.ResourceUtil

class QuestionTypeAdapter(context : Context, data : MutableList<String>) : BaseRecyclerAdapter<String>(context, data) {
    override fun getItemLayoutId(position : Int, parent : ViewGroup) : Int {
        return ResourceUtil.getLayout(context, "item_feedback_question_type")
    }

    override fun onBindViewHolder(viewHolder : BaseViewHolder, position : Int) {
        viewHolder.setText(ResourceUtil.getId(context, "tv_text"), getItem(position))
        // Row 0 is marked selected when bound; other positions leave isSelected as the view
        // already had it.
        if (position == 0) {
            viewHolder.itemView.isSelected = true
        }
    }
}
