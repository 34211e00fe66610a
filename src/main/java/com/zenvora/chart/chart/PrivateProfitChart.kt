package com.zenvora.chart.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.zenvora.chart.R
import com.zenvora.http.bean.PortfolioProfits

/**
 * Profit curves of a private portfolio and of the indices it is compared with (ZZ500, ZZ1000,
 * HS300), one line each, named as the profit legend names them. The legend picks which lines show.
 */
class PrivateProfitChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LineChart(context, attrs, defStyle) {

    private var profits: List<PortfolioProfits> = emptyList()

    /**
     * "wxjj" names the portfolio line as the 300 pool, anything else as the 30 pool.
     */
    private var type: String = ""

    /**
     * Names of the lines to show; null shows them all.
     */
    private var shownNames: List<String>? = null

    fun setNewData(list: List<PortfolioProfits>, type: String = "") {
        profits = ArrayList(list)
        this.type = type
        showLines()
    }

    fun refreshChart(names: ArrayList<String>) {
        shownNames = ArrayList(names)
        showLines()
    }

    private fun showLines() {
        val portfolioName =
            context.getString(if (type == "wxjj") R.string.private300 else R.string.private30)
        val lines = listOf(
            Triple(portfolioName, Color.parseColor("#3D7BF7"), PortfolioProfits::portfolioVal),
            Triple(context.getString(R.string.zz500), Color.parseColor("#F7A636"), PortfolioProfits::zz500),
            Triple(context.getString(R.string.zz1000), Color.parseColor("#8E5CE6"), PortfolioProfits::zz1000),
            Triple(context.getString(R.string.hs300), Color.parseColor("#E6353A"), PortfolioProfits::hs300)
        )
        val dataSets = lines
            .filter { (name, _, _) -> shownNames?.contains(name) ?: true }
            .map { (name, color, value) ->
                // A missing value is drawn as 0.
                val entries = profits.mapIndexed { index, profit ->
                    Entry(index.toFloat(), (value(profit) ?: 0.0).toFloat())
                }
                LineDataSet(entries, name).apply {
                    setColor(color)
                    setDrawCircles(false)
                    setDrawValues(false)
                }
            }
        data = LineData(dataSets)
        invalidate()
    }
}
