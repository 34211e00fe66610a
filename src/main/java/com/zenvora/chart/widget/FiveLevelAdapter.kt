/*
 * Binds order book levels in a list, labeling each row as sell or buy with a level number and
 * showing price and volume/100. setHeight can force every row's height and triggers a full rebind.
 * Text size is then chosen per row from the length of the formatted price.
 */
package com.zenvora.chart.widget

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setTextdpSize
import com.zenvora.base.utils.round
import com.zenvora.chart.R
import com.zenvora.chart.model.FiveLevelBean
import com.zenvora.design.ColorService

class FiveLevelAdapter : BaseQuickAdapter<FiveLevelBean, BaseViewHolder>(R.layout.item_five_level_view) {

    /**
     * 0 means "leave the layout height alone", and convert only overrides the height when this is
     * non-zero.
     */
    private var itemHeight = 0f.toInt()

    private var textSize = 12f

    /**
     * notifyDataSetChanged rebinds every row, so the new height applies to the rows already shown.
     */
    fun setHeight(levelViewHeight: Int, hasLevel2: Boolean) {
        itemHeight = levelViewHeight
        textSize = if (hasLevel2) 10f else 12f
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: FiveLevelBean) {

        val pos = holder.bindingAdapterPosition
        //设置高度
        if (itemHeight != 0f.toInt()) {
            val params = holder.itemView.findViewById<FrameLayout>(R.id.fl_content).layoutParams
            params.height = itemHeight
            holder.itemView.findViewById<FrameLayout>(R.id.fl_content).layoutParams = params
        }

        // Sell rows count down from itemCount, so position 0 of 5 items gets 5. Buy rows count up
        // from position + 1.
        holder.itemView.findViewById<TextView>(R.id.tv_type).text =
            if (item.isSell) "卖${itemCount - pos}" else "买${pos + 1}"

        holder.itemView.findViewById<TextView>(R.id.tv_price).text = item.price?.round(2)?.toPlainString()

        // Volume is truncated to Int and integer-divided by 100, so 1599 shows 15. A null volume
        // shows "0".
        holder.itemView.findViewById<TextView>(R.id.tv_vol).text = item.vol?.let {
            (it.toInt() / 100).toString()
        } ?: 0.toString()

        // The color comes from the price minus this item's own preClose, and a null price counts
        // as 0.0.
        holder.itemView.findViewById<TextView>(R.id.tv_price).setTextColor(
            ColorService.getProfitOrLossColor(
                (item.price?.toDouble() ?: 0.0) - item.preClose
            )
        )

        // The size comes from the rounded price string's length: "12.34" (5 chars) gets 12f, and
        // "1234.56" (7 chars) gets 10f. The result is applied to all three texts of the row.
        textSize = if ((item.price?.toDouble() ?: 0.0).round(2).toPlainString().length >= 7) 10f else 12f
        holder.itemView.findViewById<TextView>(R.id.tv_type).setTextdpSize(textSize)
        holder.itemView.findViewById<TextView>(R.id.tv_price).setTextdpSize(textSize)
        holder.itemView.findViewById<TextView>(R.id.tv_vol).setTextdpSize(textSize)
    }
}
