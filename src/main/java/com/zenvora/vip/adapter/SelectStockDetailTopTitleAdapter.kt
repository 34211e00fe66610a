/*
 * Renders one header cell of the detail table in a fixed grey, sizing it like the matching data
 * column in SelectStockDetailRightScrollAdapter. It shows the sort icon except for four fixed
 * columns, and those columns also ignore clicks. A click on a sortable header sends a new
 * TabTopInfo carrying name, type and position to the base class's listener, then calls changeIcon.
 * setUpDownIcon runs last on each bind to draw the icon for the cell's type.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.ktx.view.show
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.vip.R

class SelectStockDetailTopTitleAdapter :
    BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_stock_record_top_title) {
    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        holder.itemView.run {
            val name = tabInfo.name
            val type = tabInfo.type

            val color = Color.parseColor("#999999")
            // These six names take 25f as the second size and all others take 14f, the same split
            // the data cells use.
            if (name in
                listOf(
                    "总市值",
                    "成交额",
                    "最新价",
                    "涨跌幅",
                    "信号时间",
                    "流通市值"
                )) {
                setTextProperty(
                    name,
                    name,
                    findViewById<LinearLayout>(R.id.ll_list_top_title),color,
                    13f,

                    25f,
                    36f,
                )
            }
            else {
                setTextProperty(
                    name,
                    name,
                    findViewById<LinearLayout>(R.id.ll_list_top_title),color,
                    13f,
                    14f,
                    36f,
                )
            }

            // Columns in this list show no sort icon. The same list is checked again in the click
            // listener, so both must be edited together.
            if (name in listOf(
                    "信号时间",
                    "三阳开泰",
                    "所属行业",
                    "资金战法"
                )) {
                hide(findViewById<ImageView>(R.id.iv_up_down))
            }
            else {
                show(findViewById<ImageView>(R.id.iv_up_down))
            }

            // The listener reads name, type and layoutPosition when the click happens, not when
            // the cell was bound.
            findViewById<LinearLayout>(R.id.ll_list_top_title).setOnClickListener {
                // These columns cannot be sorted
                if (name in listOf(
                        "信号时间",
                        "三阳开泰",
                        "所属行业",
                        "资金战法"
                    )
                ) {
                    return@setOnClickListener
                }
                // A new TabTopInfo is sent rather than tabInfo itself, with position taken from
                // layoutPosition at click time.
                val info = TabTopInfo().apply {
                    this.name = name
                    this.type = type
                    position = holder.layoutPosition
                }
                // The listener is notified before changeIcon runs, and with a null listener only
                // the icon changes.
                listener?.click(0, info)
                changeIcon(holder.layoutPosition)
            }

            // Runs after show/hide, so for hidden columns it only updates an invisible icon.
            setUpDownIcon(type, findViewById<ImageView>(R.id.iv_up_down))
        }
    }
}
