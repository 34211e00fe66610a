/*
 * Shows intraday fund-flow figures for three series (north, Shanghai, Shenzhen) as a chart plus
 * three coloured text rows. On creation it requests data from TaskWithOneMinuteService. The first
 * response fills the chart, and any later response appends only its newest point. The detail rows
 * show the newest point by default, show the touched point while a chart value is selected, and
 * return to the newest point when the selection clears.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.blankj.utilcode.util.SpannableStringUtils
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2Str
import com.zenvora.base.utils.toMillionFloat
import com.zenvora.common.service.TaskWithOneMinuteService
import com.zenvora.design.ColorService
import com.zenvora.http.bean.FundsFlow
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.view_hsfund.view.*

class HsFundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Compared as a zero-padded "HH:mm" string, so plain string ordering matches clock order,
         * e.g. "09:15" <= "09:29" but "10:00" > "09:29".
         */
        const val START_TIME = "09:29"
    }

    // Trade time of the newest point received; empty means the next response replaces the whole
    // chart instead of appending to it.
    private var fundTradeTime: String = ""

    // Newest point received, kept so the detail rows can fall back to it when a chart selection is
    // cleared.
    private var lastFunds: FundsFlow? = null

    init {
        inflate(context, R.layout.view_hsfund, this)
        chart_fund.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                lastFunds?.let {
                    setDetailData(it)
                }
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Relies on every chart entry carrying its FundsFlow in Entry.data; a null entry
                // or other data type throws here.
                setDetailData(e!!.data as FundsFlow)
            }

        })
        queryFundsFlow()
    }


    private fun queryFundsFlow() {
        val currTime = System.currentTimeMillis().time2Str("HH:mm")
        // At or before the start time the stored trade time is cleared, forcing a full reload,
        // e.g. at "09:20".
        if (currTime <= START_TIME) {
            fundTradeTime = ""
        }
        TaskWithOneMinuteService.queryMarketFund(fundTradeTime) {
            it.fundsFlow?.let { fundsFlow ->
                if (fundsFlow.isNotEmpty()) {
                    this.lastFunds = fundsFlow.last()
                    // An empty trade time means nothing has been loaded yet, so the full list is
                    // drawn; otherwise only the last element is added.
                    if (fundTradeTime.isEmpty()) {
                        chart_fund.setData(fundsFlow)
                    } else {
                        chart_fund.addMoreData(fundsFlow.last())
                    }
                }
            }


            // Runs even when the response had no points, so the rows and trade time keep showing
            // the previous newest point.
            lastFunds?.let { fundsFlow ->
                fundTradeTime = fundsFlow.tradeTime ?: ""
                setDetailData(fundsFlow)

            }
        }
    }

    // Null amounts show as 0; each value is rounded to two decimals and suffixed with 亿, and its
    // colour comes from the same value.
    private fun setDetailData(fundsFlow: FundsFlow) {
        val north = fundsFlow.fundNorth?.toMillionFloat() ?: 0f
        val sh = fundsFlow.fundSh?.toMillionFloat() ?: 0f
        val sz = fundsFlow.fundSz?.toMillionFloat() ?: 0f
        tv_fund_north.text = SpannableStringUtils.Builder().append(context.getString(R.string.fund_north)).append(" ${north.round(2)}亿")
            .setForegroundColor(ColorService.getProfitOrLossColor(north))
            .create()
        tv_fund_sh.text = SpannableStringUtils.Builder().append(context.getString(R.string.fund_sh_stock)).append(" ${sh.round(2)}亿")
            .setForegroundColor(ColorService.getProfitOrLossColor(sh))
            .create()
        tv_fund_sz.text = SpannableStringUtils.Builder().append(context.getString(R.string.fund_sz_stock)).append(" ${sz.round(2)}亿")
            .setForegroundColor(ColorService.getProfitOrLossColor(sz))
            .create()
    }

}
