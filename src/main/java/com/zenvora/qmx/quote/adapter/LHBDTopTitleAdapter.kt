/*
 * Draws the column titles, each with a sort icon. A tap reports the column's name, type and
 * current position to the listener, then updates the icons through changeIcon.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.show
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R

class LHBDTopTitleAdapter : BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_list_top_title) {
    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        val name = tabInfo.name
        val type = tabInfo.type
        with(holder.itemView) {
            findViewById<LinearLayout>(R.id.ll_list_top_title).setOnClickListener {
                // A fresh TabTopInfo is built on each tap so that the position is read when the
                // tap happens, not when the holder was bound.
                val info = TabTopInfo()
                info.name = name
                info.type = type
                info.position = holder.layoutPosition
                // With no listener set, nothing is reported, but changeIcon still runs.
                listener?.click(0, info)
                changeIcon(holder.layoutPosition)
            }
            setUpDownIcon(type, findViewById(R.id.iv_up_down))
            findViewById<ImageView>(R.id.iv_up_down).show()
            val color = Color.parseColor("#999999")
            // The name is passed both as the text and as the measuring title, so each header sizes
            // to its own label.
            setTextProperty(name, name, findViewById(R.id.ll_list_top_title), color, 13f, 18f, 36f)
        }
    }

}
