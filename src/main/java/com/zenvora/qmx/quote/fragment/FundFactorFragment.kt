/*
 * Fetches a stock's finance factors and shows them in a bar chart, with two text tabs that switch
 * the chart between income and profit views. The tab click handlers restyle both tabs, swap the
 * chart's series and change the description text below it. The request starts in the lazy-load
 * hook and is bound to the fragment until ON_DESTROY, so a late response is not delivered to a
 * destroyed view.
 */
package com.zenvora.qmx.quote.fragment

import android.graphics.Color
import android.graphics.Typeface
import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseFragment
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.fragment_fund_factor.*

class FundFactorFragment : BaseFragment() {

    // Falls back to an empty string when the "data" argument is missing, so the request still runs
    // with an empty id.
    private val stockId by lazy { arguments?.getString("data") ?: "" }
    private val checkColor by lazy { Color.parseColor("#FFAE38") }
    private val uncheckColor by lazy { Color.parseColor("#698C8E") }

    override fun getLayoutId(): Int = R.layout.fragment_fund_factor

    override fun initView() {

        // Each handler sets the colour and weight of both tabs, so only the tapped tab stays
        // highlighted.
        tv_income.setOnClickListener {
            tv_income.setTextColor(checkColor)
            tv_income.typeface = Typeface.DEFAULT_BOLD
            tv_profit.setTextColor(uncheckColor)
            tv_profit.typeface = Typeface.DEFAULT
            bar_chart.showIncomeData(true)
            tv_des.text = getString(R.string.profit_increase_des)
        }
        tv_profit.setOnClickListener {
            tv_income.setTextColor(uncheckColor)
            tv_income.typeface = Typeface.DEFAULT
            tv_profit.setTextColor(checkColor)
            tv_profit.typeface = Typeface.DEFAULT_BOLD
            bar_chart.showIncomeData(false)
            tv_des.text = getString(R.string.profit_des2)
        }

    }

    override fun lazyload() {
        RetrofitManager.model.financeFactor(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy{
                // The chart receives a reversed view of the response list, so its last entry is
                // drawn first.
                bar_chart.setData(it.info.asReversed())
            }
    }

}
