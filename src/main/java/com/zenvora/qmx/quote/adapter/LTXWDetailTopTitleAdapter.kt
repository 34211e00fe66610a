/*
 * Binds each header cell of a table from a TabTopInfo. Clicking the title container reports a
 * fresh TabTopInfo to the inherited listener with code 0, then calls changeIcon for the clicked
 * position. On every bind the sort icon is set up and then hidden. The title text is then styled
 * through setTextProperty, with arguments that depend on which title the cell shows.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_list_top_title.view.*

class LTXWDetailTopTitleAdapter :
    BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(R.layout.item_list_top_title) {
    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {
        val view = holder.itemView
        val title = tabInfo.name
        val fieldName = tabInfo.type
        val desColor = Color.parseColor("#999999")

        // holder.layoutPosition is read inside the lambda, so the reported position is the one at
        // click time, not at bind time; name and type are copied into a new object instead of
        // passing tabInfo itself.
        view.findViewById<LinearLayout>(R.id.ll_list_top_title).setOnClickListener {
            val info = TabTopInfo()
            info.name = title
            info.type = fieldName
            info.position = holder.layoutPosition
            listener?.click(0, info)
            changeIcon(holder.layoutPosition)
        }

        // setUpDownIcon configures the icon for this type, and the icon is then hidden, so each
        // bind starts with it invisible.
        setUpDownIcon(fieldName, view.iv_up_down)
        view.iv_up_down.hide()

        // Every branch uses the name as both texts, the same color, 13f and 36f. Only the sixth
        // argument differs: 50f for 日期, 24f for 买卖净额, 65f with Gravity.START for 上榜原因, and 14f for
        // any other title.
        when {
            title == "日期" -> setTextProperty(
                title,
                title,
                view.ll_list_top_title,
                desColor,
                13f,
                50f,
                36f
            )
            title == "买卖净额" -> setTextProperty(
                title,
                title,
                view.ll_list_top_title,
                desColor,
                13f,
                24f,
                36f
            )
            title == "上榜原因" -> setTextProperty(
                title,
                title,
                view.ll_list_top_title,
                desColor,
                13f,
                65f,
                36f,
                textGravity = Gravity.START
            )
            else -> setTextProperty(
                title,
                title,
                view.ll_list_top_title,
                desColor,
                13f,
                14f,
                36f
            )
        }
    }
}
