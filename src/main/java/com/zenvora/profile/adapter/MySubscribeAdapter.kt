/*
 * Binds strings into rows with a subscribe button and forwards button taps to a listener
 * registered through setOnItemClickListener.
 */
package com.zenvora.profile.adapter

import com.allen.library.shape.ShapeButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.profile.R

class MySubscribeAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_my_subscribe_view) {

    private var listener: OnItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.run {
            findViewById<ShapeButton>(R.id.btn_subscribe).setOnClickListener {
                // The position is read at tap time, not at bind time; with no listener set the tap
                // does nothing.
                listener?.click(holder.bindingAdapterPosition,item)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
