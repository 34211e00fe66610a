/*
 * Renders one cell of the horizontal value list used by the sector, sector-detail and stock-detail
 * screens. The cell's title is the host activity's topTabName entry at the cell's position. Its
 * text and colour come from RightScrollTextInfo, with a colour of 0 replaced by a fixed dark grey
 * before setTextProperty draws the cell.
 */
package com.zenvora.qmx.quote.adapter

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.JGZCActivity
import com.zenvora.qmx.quote.activity.JGZCBkDetailActivity
import com.zenvora.qmx.quote.activity.JGZCStockDetailActivity

/**
 * desc   : 右滑内容适配器
 */
class JGZCRightScrollAdapter : BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        val topTitle : String
        val context: Context = context
        // The host is found by type, and any other context is cast to JGZCStockDetailActivity,
        // which throws for an unexpected host. topTabName must have at least as many entries as
        // there are cells, or the index lookup throws.
        topTitle = if (context is JGZCActivity) {
            context.topTabName[holder.layoutPosition]
        } else if (context is JGZCBkDetailActivity){
            context.topTabName[holder.layoutPosition]
        } else {
            (context as JGZCStockDetailActivity).topTabName[holder.layoutPosition]
        }
        val itemView = holder.itemView
        // Clearing the container first keeps a recycled cell from stacking views left by an
        // earlier bind. The up/down icon is always hidden in this list.
        itemView.findViewById<LinearLayout>(R.id.ll_list_top_title).removeAllViews()
        itemView.findViewById<ImageView>(R.id.iv_up_down).hide()
        var color = item.color
        // A colour of 0 marks a cell that was built without a colour.
        if (item.color == 0){
            color = Color.parseColor("#323232")
        }
        setTextProperty(item.content, topTitle, itemView.findViewById<LinearLayout>(R.id.ll_list_top_title), color, 13f, 25f, 36f, true)
    }
}
