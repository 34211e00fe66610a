/*
 * Binds one cell of a horizontally scrolling row. The cell's position picks its column title from
 * the host activity's header list, and that title sets the cell width passed to the inherited
 * setTextProperty, along with the cell's text and color. A cell with no color falls back to a
 * fixed default.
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
import com.zenvora.qmx.quote.activity.BaseGGCGActivity

class GGJCRightScrollAdapter(): BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_list_top_title) {


    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {

        // The adapter must be hosted by a BaseGGCGActivity, whose decreaseTopTabName list supplies
        // the column titles.
        val context = context as BaseGGCGActivity
        val view = holder.itemView

        // The holder is recycled, so child views left from a previous bind are cleared before
        // setTextProperty fills the layout again.
        val ll_list_top_title = view.findViewById<LinearLayout>(R.id.ll_list_top_title)
        ll_list_top_title.removeAllViews()

        view.findViewById<ImageView>(R.id.iv_up_down).hide()

        val name = item.content
        // The cell's position doubles as the column index, so position 0 reads
        // decreaseTopTabName[0], and the items must line up with the headers.
        val state = context.decreaseTopTabName.get(holder.layoutPosition)
        var color = item.color

        if (color == 0) {
            color = Color.parseColor("#323232")
        }

        // Price, change and date columns get a wider cell
        if (state =="最新价" || state =="涨跌幅" || state =="交易日期" ) {
            setTextProperty(
                name,
                state,
                view.findViewById<LinearLayout>(R.id.ll_list_top_title),
                color,
                13f,
                25f,
                48f,
                true
            )

        }else {
            setTextProperty(
                name,
                state,
                view.findViewById<LinearLayout>(R.id.ll_list_top_title),
                color,
                13f,
                20f,
                48f,
                true
            )
        }

    }
}
