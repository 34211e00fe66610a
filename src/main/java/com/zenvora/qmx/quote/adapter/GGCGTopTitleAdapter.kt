/*
 * Builds the header cells of the shareholder holding detail table with the same click and icon
 * flow as the search-result header. Here the columns "最新价", "涨跌幅" and "交易日期" pass 25f to
 * setTextProperty where all others pass 20f. The icon is not hidden before setUpDownIcon runs.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_list_top_title.view.*

/**
 * @Description:股东持股榜单明细top标题适配器
 */
class GGCGTopTitleAdapter : BaseFormTopTitleAdapter<TabTopInfo, BaseViewHolder>(
    R.layout.item_list_top_title
) {
    override fun convert(holder: BaseViewHolder, tabInfo: TabTopInfo) {

        holder.itemView.apply {
            val name = tabInfo.name
            val type = tabInfo.type
            val textColor: Int = Color.parseColor("#999999")
            // The labels must match exactly, so a label with extra spaces takes the else branch.
            if (name == "最新价" || name=="涨跌幅"||name=="交易日期") {
                setTextProperty(
                    name,
                    name,
                    ll_list_top_title,
                    textColor,
                    13f,
                    25f,
                    36f
                )
            } else {
                setTextProperty(
                    name,
                    name,
                    ll_list_top_title,
                    textColor,
                    13f,
                    20f,
                    36f
                )
            }
            ll_list_top_title.setOnClickListener {
                // The index is always 0, so the tapped column is known only from tabInfo.
                listener?.click(0, tabInfo)
                changeIcon(holder.layoutPosition)
            }
            // No hide call comes before this, unlike the search-result header, so the icon's state
            // rests entirely on setUpDownIcon and type.
            setUpDownIcon(type, iv_up_down)
        }
    }

}
