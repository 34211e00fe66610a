/*
 * Binds one row of a horizontally scrolling table. After hiding line1, resizing the ll_lhb frame
 * and styling the ll_content cells, it casts the item to LHBSignal and shows the name, buy amount,
 * sell amount and date. Amounts are formatted by unitTool with an empty unit and coloured by
 * whether they are present and non-zero rather than by sign.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.FrameLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IHorizontalScrollList
import com.zenvora.http.bean.LHBSignal
import com.zenvora.qmx.quote.R

class ZLTJLhbAdapter :
    BaseZltjAdapter(R.layout.layout_zltj_lhb_view) {
    override fun convert(
        holder: BaseViewHolder,
        item: IHorizontalScrollList
    ) {
        holder.itemView.run {
            findViewById<View>(R.id.line1).gone()

            findViewById<FrameLayout>(R.id.ll_lhb).resize()

            //首列常规样式，其余加粗
            var viewGroup = findViewById<LinearLayout>(R.id.ll_content)
            for (index in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(index)
                if (child is TextView) {
                    if (index == 0) child.setNormalStyle() else child.setBoldStyle()
                }
            }

            // Throws ClassCastException for any other IHorizontalScrollList type.
            item as LHBSignal
            findViewById<TextView>(R.id.tv_lhb_name).text =
                item.salesName ?: "--"
            findViewById<TextView>(R.id.tv_lhb_buy).text =
                item.buyAmount?.unitTool("") ?: "--"
            // Buy gets the profit colour for any non-null, non-zero amount; null or 0f falls back
            // to the neutral colour, so 0f shows the unitTool text in natureColor.
            if (item.buyAmount != null && item.buyAmount != 0f)
                findViewById<TextView>(R.id.tv_lhb_buy).setTextColor(ColorService.profitColor)
            else
                findViewById<TextView>(R.id.tv_lhb_buy).setTextColor(ColorService.natureColor)

            findViewById<TextView>(R.id.tv_lhb_sell).text =
                item.sellAmount?.unitTool("") ?: "--"
            // Sell mirrors buy but uses the loss colour, so any non-zero sell amount, positive or
            // not, is drawn in lossColor.
            if (item.sellAmount != null && item.sellAmount != 0f)
                findViewById<TextView>(R.id.tv_lhb_sell).setTextColor(ColorService.lossColor)
            else
                findViewById<TextView>(R.id.tv_lhb_sell).setTextColor(ColorService.natureColor)

            findViewById<TextView>(R.id.tv_lhb_date).text =
                item.tradeDay?.time2YearMonth()
        }
    }
}
