/*
 * Binds one header cell of a sortable list: it lays out the column name through the base class's
 * setTextProperty, shows or hides the sort arrow, and on tap reports the column to the shared
 * listener before calling changeIcon with the tapped position. Three names never show the arrow,
 * and taps on them report nothing.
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

class SJFCTopTitleAdapter : BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        val root = holder.itemView
        val itemName = tabInfo.name
        val type = tabInfo.type
        val color = Color.parseColor("#999999")
        val linearLayout: LinearLayout = root.findViewById(R.id.ll_list_top_title)
        // Only the fifth numeric argument differs: 25f for these six names and 16f for every other
        // name.
        when (itemName) {
            "总市值", "流通市值", "成交额", "涨跌幅", "最新价", "信号时间" -> {
                setTextProperty(itemName, itemName, linearLayout, color, 13f, 25f, 36f)
            }
            else -> {
                setTextProperty(itemName, itemName, linearLayout, color, 13f, 16f, 36f)

            }
        }
        // Both branches are needed because a recycled cell would otherwise keep the arrow
        // visibility of the column it last showed.
        when (itemName) {
            "所属行业", "三阳开泰", "信号时间" -> {
                root.findViewById<ImageView>(R.id.iv_up_down).hide()
            }
            else -> {
                root.findViewById<ImageView>(R.id.iv_up_down).show()
            }
        }
        linearLayout.setOnClickListener {
            if (itemName == "信号时间") {
                return@setOnClickListener
            }
            when (itemName) {
                "所属行业" -> {

                }
                "三阳开泰" -> {

                }
                else -> {
                    // The listener gets a new TabTopInfo holding the name, the type captured at
                    // bind time and the position read at tap time.
                    val newData = TabTopInfo()
                    newData.name = itemName
                    newData.type = type
                    newData.position = holder.layoutPosition
                    listener?.click(0, newData)
                    changeIcon(holder.layoutPosition)
                }
            }
        }
        setUpDownIcon(type, root.findViewById<ImageView>(R.id.iv_up_down))
    }
}
