/*
 * Binds one row of a horizontally scrolling table. It hides line1, calls resize on the ll_gg frame
 * and styles the text cells of ll_content. It then casts the item to GGzjcSignal and fills the
 * name, hold change, price, value, date and reason cells, using "--" where text is missing.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.FrameLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.design.ColorService
import com.zenvora.http.bean.GGzjcSignal
import com.zenvora.http.bean.IHorizontalScrollList
import com.zenvora.qmx.quote.R

class ZLTJGgAdapter :
    BaseZltjAdapter(R.layout.layout_zltj_gg_view){
    override fun convert(
        holder: BaseViewHolder,
        item: IHorizontalScrollList
    ) {
        holder.itemView.run {
            findViewById<View>(R.id.line1).gone()
            findViewById<FrameLayout>(R.id.ll_gg).resize()
            //首列常规样式，其余加粗
            var viewGroup = findViewById<LinearLayout>(R.id.ll_content)
            for (index in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(index)
                if (child is TextView) {
                    if (index == 0) child.setNormalStyle() else child.setBoldStyle()
                }
            }
            // The cast throws ClassCastException if this adapter is given any other
            // IHorizontalScrollList type.
            item as GGzjcSignal

            findViewById<TextView>(R.id.tv_gg_name).text =
                item.executivesName ?: "--"
            // A null costVolume counts as 0, so it gets no plus sign and the colour ColorService
            // picks for zero; for example, 500 gets "+" before the getCostVolume_2 text.
            val hold = item.costVolume ?: 0f
            findViewById<TextView>(R.id.tv_gg_hold).text =
                if (hold > 0)
                    "+${item.getCostVolume_2()}"
                else
                    item.getCostVolume_2()

            findViewById<TextView>(R.id.tv_gg_hold).setTextColor(
                ColorService.getProfitOrLossColor(
                    hold
                )
            )
            findViewById<TextView>(R.id.tv_gg_price).text =
                item.getCost_2()
            findViewById<TextView>(R.id.tv_gg_val).text =
                item.getIncreaseMoney_2()
            // tradeDay is turned into a Long before time2YearMonth; a null day shows "--".
            findViewById<TextView>(R.id.tv_gg_date).text =
                item.tradeDay?.toLong()?.time2YearMonth() ?: "--"
            findViewById<TextView>(R.id.tv_gg_reason).text =
                item.causeOfChange ?: "--"

        }
    }
}
