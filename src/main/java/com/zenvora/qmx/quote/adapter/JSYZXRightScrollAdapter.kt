/*
 * Draws one cell in the scrolling right-hand part of a list row. The header for the cell comes
 * from the activity's topTabName at the cell's position and is passed to setTextProperty with the
 * content and color. The hosting context must be a JSYZXActivity, or the cast throws
 * ClassCastException.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.JSYZXActivity
import kotlinx.android.synthetic.main.item_list_top_title.view.*

class JSYZXRightScrollAdapter : BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_list_top_title) {

    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        val activity = context as JSYZXActivity
        with(holder.itemView) {
            // Clears views left from an earlier bind of this recycled holder before
            // setTextProperty fills the layout.
            ll_list_top_title.removeAllViews()
            val ivUpDown = findViewById<ImageView>(R.id.iv_up_down)
            ivUpDown.hide()
            val content = item.content
            // The position indexes topTabName, so the row adapter's list must follow the same
            // column order and must not be longer than topTabName.
            val topTabName = activity.topTabName[holder.layoutPosition]
            // A color of 0 is treated as unset and falls back to a fixed dark color.
            val textColor = if (item.color == 0) Color.parseColor("#323232") else item.color
            // Headers in the first branch get 25f as the second size argument and all others get
            // 14f; the remaining arguments are the same.
            when (topTabName) {
                "\u73b0\u4ef7",
                "\u6da8\u8dcc\u5e45",
                "\u6362\u624b\u7387",
                "\u6d41\u901a\u5e02\u503c",
                "\u603b\u5e02\u503c",
                -> {
                    setTextProperty(content, topTabName, ll_list_top_title, textColor, 13f, 25f, 36f, true)
                }
                else -> {
                    setTextProperty(content, topTabName, ll_list_top_title, textColor, 13f, 14f, 36f, true)
                }
            }
        }
    }
}
