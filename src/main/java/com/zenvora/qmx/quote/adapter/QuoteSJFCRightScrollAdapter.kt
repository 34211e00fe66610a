/*
 * Renders one cell of a horizontally scrolled row, with four column sets to choose from. The
 * constructor's pos selects one of four column-name lists. On each bind the holder's layout
 * position picks a column name from that list. The name then chooses which sizes go to
 * setTextProperty along with the item's text and color. Every bind clears the title layout and
 * hides the up/down icon first, and a color of 0 falls back to #323232.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R

class QuoteSJFCRightScrollAdapter(private val pos: Int) :
    BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    /**
     * There is one name list per pos value, and each is built lazily on the first bind that reads
     * it. A list's length limits how many cells the adapter can show.
     */
    private val topSMLYBTabName: ArrayList<String> by lazy {
        arrayListOf("持股变化", "持股量", "股价撬动力", "最高回报率", "披露日期")
    }

    private val topGGCGTabName: ArrayList<String> by lazy {
        arrayListOf("增持数量", "增持价格", "增持金额", "披露日期", "180天回报", "本次变动原")
    }

    private val topLHBTabName: ArrayList<String> by lazy {
        arrayListOf("买入金额", "卖出金额", "上榜后3天上涨概率", "上榜后5天上涨概率", "上榜后10天上涨概率", "数据日期")
    }

    private val topGGYZXTabName: ArrayList<String> by lazy {
        arrayListOf("报告预期时间", "现价", "一致预期目标价", "目标价空间")
    }

    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        val view = holder.itemView
        // Removes any children left in a reused holder's layout by an earlier bind before this
        // item fills it.
        view.findViewById<LinearLayout>(R.id.ll_list_top_title).removeAllViews()
        val iv_up_down = view.findViewById<ImageView>(R.id.iv_up_down)
        iv_up_down.hide()
        val content = item.content

        // pos 0, 1 and 2 pick their own lists, and any other value, negative ones included, uses
        // the fourth. For example, with pos 3 only layout positions 0 to 3 have a name.
        val tabKey = when (pos) {
            0 -> {
                topSMLYBTabName[holder.layoutPosition]
            }
            1 -> {
                topGGCGTabName[holder.layoutPosition]
            }
            2 -> {
                topLHBTabName[holder.layoutPosition]
            }
            else -> {
                topGGYZXTabName[holder.layoutPosition]
            }
        }
        // An Int color of 0 (transparent) counts as unset here, so plain cells fall back to dark
        // grey.
        val color = if (item.color == 0) {
            Color.parseColor("#323232")
        } else {
            item.color
        }
        val titleLayout = view.findViewById<LinearLayout>(R.id.ll_list_top_title)

        // Only the second size argument differs: 35f for the names listed here, 28f for the two
        // amount columns and 20f for the rest. 披露日期 appears in two lists and gets 35f in both.
        when (tabKey) {
            "本次变动原", "现价", "持股量", "披露日期", "数据日期" -> {
                setTextProperty(content, tabKey, titleLayout, color, 17f, 35f, 48f, true)
            }
            "买入金额", "卖出金额" -> {
                setTextProperty(content, tabKey, titleLayout, color, 17f, 28f, 48f, true)
            }
            else -> {
                setTextProperty(content, tabKey, titleLayout, color, 17f, 20f, 48f, true)
            }
        }
    }
}
