/*
 * Draws the header cells of the diagnose form from TabTopInfo. setTextProperty draws each name in
 * gray, with 信号时间 wider than the rest, and setUpDownIcon sets a sort icon from the tab's type.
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

class DigGoldDiagnoseTopTitleAdapter : BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_stock_record_top_title) {
    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        holder.itemView.apply {
            val tabName = tabInfo.name
            val sort = tabInfo.type;
            val color = Color.parseColor("#999999")
            // Widths 25f and 14f mirror the value cells in DigGoldDiagnoseRightScrollAdapter.
            // Unlike those cells, this call passes no isBold argument.
            if (tabName == "信号时间") {
                setTextProperty(
                    content = tabName,
                    title = tabName,
                    parentView = findViewById<LinearLayout>(R.id.ll_list_top_title),
                    color = color,
                    size = 13F,
                    width = 25f,
                    height = 36f
                )
            }else{
                setTextProperty(
                    content = tabName,
                    title = tabName,
                    parentView = findViewById<LinearLayout>(R.id.ll_list_top_title),
                    color = color,
                    size = 13F,
                    width = 14f,
                    height = 36f
                )
            }
            // The icon is hidden first, so it stays hidden unless setUpDownIcon shows it for this
            // type.
            val ivUpDown = findViewById<ImageView>(R.id.iv_up_down)
            ivUpDown.hide()
            setUpDownIcon(sort, findViewById<ImageView>(R.id.iv_up_down))
        }
    }


}
