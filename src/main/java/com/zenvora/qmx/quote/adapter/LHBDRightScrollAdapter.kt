/*
 * Draws one cell of a row's horizontal value strip, sized against the column title that has the
 * same position. The title comes from the hosting LHBActivity, so this adapter works only inside
 * that activity, and lhbdTopTabName must have at least as many entries as the list.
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
import com.zenvora.qmx.quote.activity.LHBActivity

class LHBDRightScrollAdapter :
    BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_list_top_title) {
    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        // The cast throws if the context is not an LHBActivity. An index past lhbdTopTabName's
        // size also throws.
        val paramsName = (context as LHBActivity).lhbdTopTabName[holder.layoutPosition]
        with(holder.itemView) {
            // Clearing the container first stops a recycled holder from keeping the previous
            // cell's views.
            this.findViewById<LinearLayout>(R.id.ll_list_top_title).removeAllViews()
            this.findViewById<ImageView>(R.id.iv_up_down).hide()
            val textValue = item.content
            // A colour of 0 means none was set and falls back to dark grey.
            val color = if (item.color == 0) Color.parseColor("#323232") else item.color
            setTextProperty(
                textValue,
                paramsName,
                findViewById(R.id.ll_list_top_title),
                color,
                13f,
                18f,
                48f,
                true
            )
        }
    }

}
