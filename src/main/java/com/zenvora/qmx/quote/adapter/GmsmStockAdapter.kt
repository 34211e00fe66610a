/*
 * Shows one stock-holding row per SmPosition, with the disclosure month, the amount invested, the
 * number held, the season and the change since the last period. The change cell follows the same
 * rules as the organisation list. Numeric changes also set the font size by text length, so long
 * values fit. No click handling is attached here.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.getColors
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.utils.unitTool
import com.zenvora.base.widget.LeftMiddleItemView
import com.zenvora.design.ColorService
import com.zenvora.http.bean.SmPosition
import com.zenvora.qmx.quote.R

class GmsmStockAdapter :
    BaseQuickAdapter<SmPosition, BaseViewHolder>(R.layout.item_gmsm_stock_view) {
    /**
     * The lazy delegate defers the color lookup through context until the first bind.
     */
    private val yellow by lazy { getColors(context, R.color.chart_orange) }

    override fun convert(holder: BaseViewHolder, item: SmPosition) {
        holder.itemView.apply {
            val time = item.publishTime?.let {
                it.time2YearMonth()
            } ?: "--"
            findViewById<TextView>(R.id.tv_time).text = time
            findViewById<LeftMiddleItemView>(R.id.tv_sz).setText(item.amountOfCapitalInvested?.let {
                it.unitTool("")
            } ?: "--")
            findViewById<LeftMiddleItemView>(R.id.tv_vol).setText(item.holdingTheNumber?.let {
                it.toFloat().unitTool("")
            } ?: "--")
            findViewById<LeftMiddleItemView>(R.id.tv_season).setText(item.season)

            // The two literal labels get fixed colors. Any other value, null included, is rendered
            // from the numeric changeLastPeriods.
            when (item.changeLastPeriod) {
                "不变" -> {
                    findViewById<LeftMiddleItemView>(R.id.tv_change).setText("不变")
                    findViewById<LeftMiddleItemView>(R.id.tv_change).setTextColor(ColorService.natureColor)
                }
                "新进入" -> {
                    findViewById<LeftMiddleItemView>(R.id.tv_change).setText("新进入")
                    findViewById<LeftMiddleItemView>(R.id.tv_change).setTextColor(yellow)
                }
                else -> {
                    val percent = item.changeLastPeriods
                    val format = percent.unitTool("")

                    findViewById<LeftMiddleItemView>(R.id.tv_change).setTextColor(
                        ColorService.getProfitOrLossColor(
                            percent
                        )
                    )
                    // Only positive values get "+". Negative values keep unitTool's text, and zero
                    // becomes "--", which is 2 characters and keeps the 13f size.
                    val text = when {
                        percent > 0 -> {
                            "+$format"
                        }
                        percent < 0 -> {
                            format
                        }
                        else -> {
                            "--"
                        }
                    }
                    // A 9-character result such as "+12345.67" is longer than 8, so it is drawn at
                    // 12f.
                    findViewById<LeftMiddleItemView>(R.id.tv_change).setText(text)
                    // Shrink the font for long values
                    findViewById<LeftMiddleItemView>(R.id.tv_change).setTextSize(if (text.length > 8) 12f else 13f)

                }
            }


        }
    }

}
