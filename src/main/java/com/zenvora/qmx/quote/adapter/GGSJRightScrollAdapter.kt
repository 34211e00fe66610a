/*
 * Binds one value cell in a horizontally scrolling margin-trading row, the nested adapter used by
 * GGSJContentAdapter and GGRZRQDetailContentAdapter. The cell's title is read from the hosting
 * activity's topTabName list at the cell's position. That title sets the cell width given to the
 * inherited setTextProperty, together with the value text and color, and the "两融余额" column gets
 * the wider cell.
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
import com.zenvora.qmx.quote.activity.GGRZRQDetailActivity
import com.zenvora.qmx.quote.activity.LRGGSJActivity
import com.zenvora.qmx.quote.activity.LRHYSJActivity
import com.zenvora.qmx.quote.activity.RZRQActivity

class GGSJRightScrollAdapter() : BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {

        // Column title comes from the hosting activity's header list
        val columnTitle: String

        // Any context other than RZRQActivity, LRHYSJActivity or LRGGSJActivity is cast to
        // GGRZRQDetailActivity, so this adapter may only be hosted by one of those four.
        if (context is RZRQActivity) {
            columnTitle = (context as RZRQActivity).topTabName.get(holder.layoutPosition)
        } else if (context is LRHYSJActivity) {
            columnTitle = (context as LRHYSJActivity).topTabName.get(holder.layoutPosition)
        } else if (context is LRGGSJActivity) {
            columnTitle = (context as LRGGSJActivity).topTabName.get(holder.layoutPosition)
        } else {
            columnTitle = (context as GGRZRQDetailActivity).topTabName.get(holder.layoutPosition)
        }


        val view = holder.itemView

        val ll_list_top_title = view.findViewById<LinearLayout>(R.id.ll_list_top_title)
        ll_list_top_title.removeAllViews()

        view.findViewById<ImageView>(R.id.iv_up_down).hide()

        val name = item.content
        val state = columnTitle
        var color = item.color

        // A color of 0 is taken as unset and replaced by the default, so a cell cannot be drawn in
        // a fully transparent color.
        if (color == 0) {
            color = Color.parseColor("#323232")
        }

        if (state == "两融余额") {
            setTextProperty(
                name,
                state,
                view.findViewById<LinearLayout>(R.id.ll_list_top_title),
                color,
                19f,
                24f,
                48f,
                true
            )

        }else {
            setTextProperty(
                name,
                state,
                view.findViewById<LinearLayout>(R.id.ll_list_top_title),
                color,
                19f,
                14f,
                48f,
                true
            )
        }

    }
}
