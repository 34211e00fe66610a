/*
 * Binds strings into single-title rows and colours each title by whether it equals selectedItem,
 * using one colour resource for the match and another for every other row.
 */
package com.zenvora.profile.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.profile.R

class ExpandFrameAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_expand_frame) {
    /**
     * Compared with plain string equality; null matches no item, and a change shows only on rows
     * that are rebound afterwards.
     */
    var selectedItem: String? = null
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.run {
            if (item == selectedItem) {
                findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color._FFE6353A))
            } else {
                findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color._FF323232))
            }
            findViewById<TextView>(R.id.tv_title).text = item
        }
    }
}
