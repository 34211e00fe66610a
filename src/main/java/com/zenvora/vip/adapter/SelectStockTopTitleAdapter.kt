/*
 * Builds the header cells of the stock table from TabTopInfo items, drawing each item's name in
 * grey #999999. The name picks the same three argument sets for setTextProperty that
 * SelectStockRightScrollAdapter uses for its body cells. After that, the sort icon is hidden and
 * handed to setUpDownIcon together with the item's type.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.vip.R

class SelectStockTopTitleAdapter : BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_stock_record_top_title) {
    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        holder.itemView.apply {
            val title = tabInfo.name
            val titleType = tabInfo.type

            val color = Color.parseColor("#999999")

            when (title) {
                "信号时间" -> {
                    // The name is passed as both the content and the label, so the header shows
                    // the label itself. The trailing boolean that the body adapter passes is left
                    // out here.
                    setTextProperty(title, title, findViewById<LinearLayout>(R.id.ll_list_top_title), color, 13f, 25f, 36f)
                }
                "最新价", "涨跌幅" -> {
                    setTextProperty(title, title, findViewById<LinearLayout>(R.id.ll_list_top_title), color, 13f, 20f, 36f)
                }
                else -> {
                    setTextProperty(title, title, findViewById<LinearLayout>(R.id.ll_list_top_title), color, 13f, 14f, 36f)
                }
            }

            // hide runs before setUpDownIcon, so any visibility that setUpDownIcon sets for this
            // type is the one that takes effect.
            findViewById<ImageView>(R.id.iv_up_down).hide()
            setUpDownIcon(titleType, findViewById(R.id.iv_up_down))
        }
    }
}
