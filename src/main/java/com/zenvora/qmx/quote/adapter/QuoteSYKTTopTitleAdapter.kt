/*
 * Draws header cells from TabTopInfo. The tab name serves both as the shown text and as the key,
 * drawn in grey #999999 with 13f and 36f. The second size uses the same 30f/40f split by name as
 * QuoteSYKTRightScrollAdapter, so each header matches its column's cells.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R

class QuoteSYKTTopTitleAdapter :
    BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        val view = holder.itemView

        val tabKey = tabInfo.name
        val direction = tabInfo.type
        val flatColor = Color.parseColor("#999999")
        val titleLayout = view.findViewById<LinearLayout>(R.id.ll_list_top_title)

        if (tabKey == "出场时间") {
            setTextProperty(tabKey, tabKey, titleLayout, flatColor, 13f, 30f, 36f)
        } else {
            setTextProperty(tabKey, tabKey, titleLayout, flatColor, 13f, 40f, 36f)
        }
        // The icon is reset to hidden before setUpDownIcon receives the tab's type, so a reused
        // holder does not carry an earlier icon state into it.
        view.findViewById<ImageView>(R.id.iv_up_down).hide()
        setUpDownIcon(direction, view.findViewById<ImageView>(R.id.iv_up_down))
    }
}
