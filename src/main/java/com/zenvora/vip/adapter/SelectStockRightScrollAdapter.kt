/*
 * Fills one cell of a horizontally scrolling stock row for each list position. The constructor's
 * pos chooses one of three fixed label lists, and the item's position within it gives the column
 * label. Each bind clears the cell container and hides the sort icon. It then passes the item's
 * content, the label and a text colour to the inherited setTextProperty, and the label decides the
 * numeric arguments.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.vip.R

/**
 * pos 1 selects topTabName1 and pos 2 selects topTabName2; any other value, including 0, falls
 * through to topTabName3.
 */
class SelectStockRightScrollAdapter(val pos: Int) : BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_stock_record_top_title) {
    private val topTabName1 by lazy {
        listOf("最新价", "涨跌幅", "持仓私募（家）", "高管增持（次）", "龙虎榜上榜（次）", "一致性空间")
    }

    private val topTabName2 by lazy {
        listOf("最新价", "涨跌幅", "资金战法", "所属行业")
    }

    private val topTabName3 by lazy {
        listOf("最新价", "涨跌幅", "三阳开泰", "信号时间")
    }

    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        holder.itemView.apply {
            // Cleared on every bind because a recycled holder's view may still hold cells from
            // another position.
            findViewById<LinearLayout>(R.id.ll_list_top_title).removeAllViews()
            val ivUpDown = findViewById<ImageView>(R.id.iv_up_down)
            ivUpDown.hide()

            val content = item.content

            // Column title depends on which tab set this adapter shows
            val title = when (pos) {
                // layoutPosition indexes the list directly, so the adapter must never hold more
                // items than the chosen list (six, four or four), or this throws
                // IndexOutOfBoundsException.
                1 -> topTabName1[holder.layoutPosition]
                2 -> topTabName2[holder.layoutPosition]
                else -> topTabName3[holder.layoutPosition]
            }

            // A color of 0 counts as unset and falls back to #323232; any other value is used as
            // it is.
            val textColor = if (item.color == 0) Color.parseColor("#323232") else item.color

            // The branch follows the label rather than the position. For example, "信号时间" gets 25f
            // as the second numeric argument, the two price columns get 20f, and every other label
            // gets 14f.
            when (title) {
                "信号时间" -> {
                    setTextProperty(content, title, findViewById<LinearLayout>(R.id.ll_list_top_title), textColor, 13f, 25f, 36f, true)
                }
                "最新价", "涨跌幅" -> {
                    setTextProperty(content, title, findViewById<LinearLayout>(R.id.ll_list_top_title), textColor, 13f, 20f, 36f, true)
                }
                else -> {
                    setTextProperty(content, title, findViewById<LinearLayout>(R.id.ll_list_top_title), textColor, 13f, 14f, 36f, true)
                }
            }
        }
    }

}
