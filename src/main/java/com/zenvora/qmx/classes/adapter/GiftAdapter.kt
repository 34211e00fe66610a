/*
 * Fills each gift row's single ImageView from the Gift's icon URL through the setImageUrl
 * extension, with no other views bound.
 */
package com.zenvora.qmx.classes.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.Gift
import com.zenvora.qmx.classes.R

class GiftAdapter : BaseQuickAdapter<Gift, BaseViewHolder>(R.layout.item_living_gift) {

    override fun convert(holder: BaseViewHolder, item: Gift) {
        val iv = holder.itemView.findViewById<ImageView>(R.id.iv)
        iv.setImageUrl(item.icon)
    }
}
