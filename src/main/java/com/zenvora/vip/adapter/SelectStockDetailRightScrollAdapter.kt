/*
 * Renders one data cell of the detail table's scrolling area. It reads the column name for the
 * cell's position from JJSelectStockDetailActivity.topTabName and passes content, name, colour and
 * sizes to the base class's setTextProperty. The sort icon is always hidden for data cells. Column
 * names that get 25f in SelectStockDetailTopTitleAdapter get 25f here too, so cells line up under
 * their headers.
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
import com.zenvora.vip.activity.JJSelectStockDetailActivity

class SelectStockDetailRightScrollAdapter :
    BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_stock_record_top_title) {
    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        // The cast throws ClassCastException if this adapter is hosted by any other context.
        val activity = context as JJSelectStockDetailActivity
        holder.itemView.run {
            // Clears children left from an earlier bind of this recycled holder before the cell is
            // filled again.
            findViewById<LinearLayout>(R.id.ll_list_top_title).removeAllViews()
            val ivUpDown = findViewById<ImageView>(R.id.iv_up_down)
            hide(ivUpDown)

            val content = item.content
            // The header name is indexed by layoutPosition. A cell list longer than topTabName
            // throws IndexOutOfBoundsException.
            val name = activity.topTabName[holder.layoutPosition]
            // A colour of 0 means none was supplied, so cells built without a colour fall back to
            // the fixed dark grey.
            val color = if (item.color == 0) {
               Color.parseColor("#323232")
            } else {
                item.color
            }
            when(name) {

                "最新价",
                "涨跌幅",
                "成交额",
                "信号时间" ->{
                    setTextProperty(
                        content,
                        name,
                        findViewById<LinearLayout>(R.id.ll_list_top_title),color,
                        13f,
                        25f,
                        36f,
                        true
                    )
                }
                "流通市值","总市值" ->{
                    setTextProperty(
                        content,
                        name,
                        findViewById<LinearLayout>(R.id.ll_list_top_title),color,
                        13f,
                        25f,
                        36f,
                        true
                    )
                }
                else -> {
                    // Every column not named above gets 14f as the second size instead of 25f.
                    setTextProperty(
                        content,
                        name,
                        findViewById<LinearLayout>(R.id.ll_list_top_title),color,
                        13f,
                        14f,
                        36f,
                        true
                    )
                }
            }
        }
    }
}
