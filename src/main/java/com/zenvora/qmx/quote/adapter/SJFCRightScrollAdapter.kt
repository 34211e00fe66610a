/*
 * Draws one cell of the SJFC horizontal strip. It clears the cell's container, hides the arrow,
 * and hands the content, a column title and a colour to setTextProperty. The title comes from the
 * hosting SJFCActivity's topTabName, indexed by the cell's layout position. Width depends on the
 * title: 25 for the amount, market-value, price, change and signal-time columns and 16 for every
 * other column, with size 13 and height 48 throughout.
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
import com.zenvora.qmx.quote.activity.SJFCActivity

class SJFCRightScrollAdapter :
    BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_list_top_title) {
    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        // The adapter must be hosted in an SJFCActivity, because its context is cast without a
        // check.
        val activity = context as SJFCActivity
        // The container is emptied first, so a recycled cell starts without views from its last
        // bind.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_list_top_title).removeAllViews()
        holder.itemView.findViewById<ImageView>(R.id.iv_up_down).hide()

        val itemAbsoluteContent = item.content
        // topTabName must have at least as many entries as the strip has cells.
        val itemTitle = activity.topTabName[holder.layoutPosition]
        // A colour of 0 means no colour was given and falls back to #323232. This means a real
        // colour value of 0 would also be replaced.
        val itemTitleContentColor = if (item.color == 0) Color.parseColor("#323232") else item.color

        // The first two branches pass the same arguments; only the else branch uses the narrower
        // width.
        when (itemTitle) {
            "成交额", "流通市值", "总市值" -> {
                setTextProperty(
                    itemAbsoluteContent,
                    itemTitle,
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_list_top_title),
                    itemTitleContentColor,
                    size = 13f,
                    width = 25f,
                    height = 48f
                )
            }
            "最新价", "涨跌幅", "信号时间" ->{
                setTextProperty(
                    itemAbsoluteContent,
                    itemTitle,
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_list_top_title),
                    itemTitleContentColor,
                    size = 13f,
                    width = 25f,
                    height = 48f
                )
            }
            else -> {
                setTextProperty(
                    itemAbsoluteContent,
                    itemTitle,
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_list_top_title),
                    itemTitleContentColor,
                    size = 13f,
                    width = 16f,
                    height = 48f
                )
            }
        }
    }
}
