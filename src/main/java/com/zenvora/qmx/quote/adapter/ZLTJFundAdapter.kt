/*
 * Binds one row of a horizontally scrolling list with a holder's name, current trend, holding
 * count and buy date, and accepts two item types. Like the other row adapters, it hides line1,
 * calls the base resize on the row frame and restyles the content row's text views. It then fills
 * the cells from whichever type the item is, showing "--" for null fields.
 */
package com.zenvora.qmx.quote.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IHorizontalScrollList
import com.zenvora.http.bean.SMLYBSignal
import com.zenvora.http.bean.ZLTJpublic
import com.zenvora.qmx.quote.R

class ZLTJFundAdapter : BaseZltjAdapter(R.layout.layout_zltj_fund_view) {

    override fun convert(holder: BaseViewHolder, item: IHorizontalScrollList) {
        holder.itemView.apply {
            findViewById<View>(R.id.line1).gone()
            val frameLayout = findViewById<FrameLayout>(R.id.ll_fund)
            frameLayout.resize()
            val llContent = (findViewById<LinearLayout>(R.id.ll_content))
            llContent.apply {
                val size = childCount
                if (size > 0) {
                    // Index 0 is the first child overall, so if that child is not a TextView, no
                    // child gets the normal style.
                    for (index in 0 until size) {
                        val view = getChildAt(index)
                        if (view is TextView) {
                            if (index == 0) {
                                view.setNormalStyle()
                            } else {
                                view.setBoldStyle()
                            }
                        }
                    }
                }
            }
            // An item that is neither SMLYBSignal nor ZLTJpublic skips field binding and only gets
            // the styling steps above.
            if (item is SMLYBSignal) {
                val data = item
                findViewById<TextView>(R.id.tv_name).text = data.name ?: "--"
                findViewById<TextView>(R.id.tv_change).text = data.currentTrend ?: "--"
                // The trend text always takes the profit colour, whatever its value.
                findViewById<TextView>(R.id.tv_change).setTextColor(ColorService.profitColor)
                // This holding count needs toFloat before unitTool, unlike the ZLTJpublic branch
                // below, which passes its value straight in.
                findViewById<TextView>(R.id.tv_hold).text = data.holdingTheNumber?.toFloat()?.unitTool("") ?: "--"
                findViewById<TextView>(R.id.tv_date).text = data.buyTime?.time2YearMonth() ?: "--"
            } else if (item is ZLTJpublic) {
                val data = item
                findViewById<TextView>(R.id.tv_name).text = data.name ?: "--"
                findViewById<TextView>(R.id.tv_change).text = data.currentTrend ?: "--"
                findViewById<TextView>(R.id.tv_change).setTextColor(ColorService.profitColor)
                findViewById<TextView>(R.id.tv_hold).text = data.holdingTheNumber?.unitTool("") ?: "--"
                findViewById<TextView>(R.id.tv_date).text = data.buyTime?.time2YearMonth() ?: "--"
            }

        }
    }

    private fun TextView.change(change: String) {
        if (change == "不变") {
            findViewById<TextView>(R.id.tv_change).text = change
            findViewById<TextView>(R.id.tv_change).setTextColor(ColorService.natureColor)
        } else if (change == "新进" || change == "新进入") {
            findViewById<TextView>(R.id.tv_change).text = change
            findViewById<TextView>(R.id.tv_change).setTextColor(ColorService.profitColor)
        }else {
            findViewById<TextView>(R.id.tv_change).text = change
        }
    }
}
