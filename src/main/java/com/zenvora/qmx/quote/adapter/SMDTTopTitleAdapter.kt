/*
 * Binds one header cell for the private-placement stock list. Position 0 always gets a fixed label
 * in place of its name. Every other column except the two time columns shows a sort arrow and
 * reports taps to the listener before calling changeIcon.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.ktx.view.show
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R

class SMDTTopTitleAdapter : BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_list_top_title) {
    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        val root = holder.itemView
        val itemName = tabInfo.name
        val type = tabInfo.type
        val color = Color.parseColor("#999999")
        val linearLayout: LinearLayout = root.findViewById(R.id.ll_list_top_title)
        // This is the same fixed label that SMDTRightScrollAdapter gives its first value cell.
        if (holder.layoutPosition == 0) {
            setTextProperty(itemName, "加仓私募个数", linearLayout, color, 13f, 14f, 36f)
        } else {
            setTextProperty(itemName, itemName, linearLayout, color, 13f, 14f, 36f)
        }
        when (itemName) {
            "最新进场时间", "最新披露时间" -> {
                root.findViewById<ImageView>(R.id.iv_up_down).hide()
            }
            else -> {
                root.findViewById<ImageView>(R.id.iv_up_down).show()
            }
        }
        linearLayout.setOnClickListener {
            when (itemName) {
                "最新进场时间", "最新披露时间" -> {
                }
                else -> {
                    // The bound TabTopInfo is passed on as it is, unlike the SJFC header, which
                    // builds a copy.
                    listener?.click(0, tabInfo)
                    changeIcon(holder.layoutPosition)
                }
            }
        }
        setUpDownIcon(type, root.findViewById<ImageView>(R.id.iv_up_down))
    }
}
