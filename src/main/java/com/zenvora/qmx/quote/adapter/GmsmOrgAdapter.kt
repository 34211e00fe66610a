/*
 * Renders one holding row per SmPosition, with the stock name, the disclosure month, the amount
 * invested, the number held, the season and the change since the last period. A caller gets record
 * taps through setOnClickListener, which stores a callback that convert's record click calls.
 * Tapping the stock name opens its quote detail instead.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.getColors
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.utils.unitTool
import com.zenvora.base.widget.LeftMiddleItemView
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.SmPosition
import com.zenvora.qmx.quote.R

class GmsmOrgAdapter :
    BaseQuickAdapter<SmPosition, BaseViewHolder>(R.layout.layout_gmsm_item_view) {
    /**
     * The lazy delegate defers the color lookup through context until the first bind, instead of
     * doing it at construction.
     */
    private val yellow by lazy { getColors(context, R.color.chart_orange) }

    override fun convert(holder: BaseViewHolder, item: SmPosition) {
        holder.itemView.apply {
            // Prefer the owned stock name, fall back to the stock name
            val stockName =
                if (item.ownedStockName.isNullOrEmpty()) item.stockName else item.ownedStockName ?: ""
            findViewById<TextView>(R.id.tv_stock_name).text = stockName
            val time = item.publishTime?.let {
                it.time2YearMonth()
            } ?: "--"
            // A null publishTime still keeps the prefix, which gives "最新披露：--".
            findViewById<TextView>(R.id.tv_time).text = "最新披露：" + time
            findViewById<LeftMiddleItemView>(R.id.tv_sz).setText(item.amountOfCapitalInvested?.let {
                it.unitTool("")
            } ?: "--")
            findViewById<LeftMiddleItemView>(R.id.tv_vol).setText(item.holdingTheNumber?.let {
                it.toFloat().unitTool("")
            } ?: "--")
            findViewById<LeftMiddleItemView>(R.id.tv_season).setText(item.season)
            // The listener property is read when the tap happens, so a callback set after rows are
            // bound still takes effect.
            findViewById<TextView>(R.id.tv_record).setOnClickListener {
                listener(item)
            }

            // The two literal labels get fixed colors. Any other value, null included, falls
            // through to the numeric changeLastPeriods, which drives both the color and the text.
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
                    // Only positive values get a "+" prepended, so 1500 shows as "+" plus its
                    // unitTool form. Negative values show unitTool's text unchanged, and zero
                    // shows "--".
                    findViewById<LeftMiddleItemView>(R.id.tv_change).setText(when {
                        percent > 0 -> {
                            "+$format"
                        }
                        percent < 0 -> {
                            format
                        }
                        else -> {
                            "--"
                        }
                    })
                }
            }
            findViewById<TextView>(R.id.tv_stock_name).setOnClickListener {
                // Passes the name chosen by the fallback above, so the detail gets the same name
                // the row displays.
                this.gotoQuoteDetail(item.code, stockName)
            }

        }
    }

    /**
     * The default does nothing, so record taps are ignored until setOnClickListener is called.
     */
    private var listener: (SmPosition) -> Unit = {}
    fun setOnClickListener(listener: (SmPosition) -> Unit) {
        this.listener = listener
    }


}
