/*
 * Data comes in through setNewData or setData. Both store the list in mDatas and rebuild every
 * line through refreshChart, using the last filter given. The legend can also call refreshChart on
 * its own to change which lines show, and that filter is kept for later data. X values are list
 * indices, which the formatter set in init turns back into dates.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.time2Str
import com.zenvora.chart.R
import com.zenvora.chart.base.BaseLineChart
import com.zenvora.http.bean.PortfolioProfits

/**
 * 组合收益走势图：组合收益与中证500、中证1000、沪深300的对比。
 * Each line is labelled with the legend name ProfitLegendView shows, so refreshChart can keep only
 * the lines whose names the legend passes.
 */
class PrivateProfitChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLineChart<PortfolioProfits>(context, attrs, defStyleAttr) {

    /** 组合收益线的名字，"wxjj" 对应 private300，其余对应 private30 */
    private var mPortfolioLabel = context.getString(R.string.private30)

    /** 要显示的线的名字，null 表示全部显示 */
    private var mShowLabels: List<String>? = null

    override fun init() {
        super.init()
        // The x value is the entry index into mDatas.
        xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
            mDatas.getOrNull(value.toInt())?.dataTime?.time2Str("yyyy-MM-dd") ?: ""
        }
        // Profits are ratios, shown as percents.
        leftAxis.valueFormatter = IAxisValueFormatter { value, _ ->
            String.format("%.2f%%", value * 100)
        }
    }

    fun setNewData(datas: List<PortfolioProfits>, type: String = "") {
        // "wxjj" picks private300; any other type, including the default empty string, picks
        // private30. The name must be set before setData, because refreshChart reads it.
        mPortfolioLabel = context.getString(if (type == "wxjj") R.string.private300 else R.string.private30)
        setData(datas)
    }

    override fun setData(datas: List<PortfolioProfits>) {
        mDatas.replace(datas)
        refreshChart(mShowLabels)
    }

    /**
     * 只显示 labels 中的线
     */
    fun refreshChart(labels: List<String>?) {
        // Kept so that setData applies the same filter to new data. An empty list shows no lines.
        mShowLabels = labels
        val lineDataSets = ArrayList<ILineDataSet>()
        // Each triple holds the line's name, its colour and the getter for its value. The list
        // order is the order of the data sets in the chart.
        listOf(
            Triple(mPortfolioLabel, Color.parseColor("#4F92EC")) { it: PortfolioProfits -> it.portfolioVal },
            Triple(context.getString(R.string.zz500), Color.parseColor("#F7A636")) { it: PortfolioProfits -> it.zz500 },
            Triple(context.getString(R.string.zz1000), Color.parseColor("#9148FF")) { it: PortfolioProfits -> it.zz1000 },
            Triple(context.getString(R.string.hs300), Color.parseColor("#E6353A")) { it: PortfolioProfits -> it.hs300 },
        ).forEach { (label, color, value) ->
            if (labels != null && !labels.contains(label)) return@forEach
            // A null value leaves a gap: that point is skipped.
            val entries = ArrayList<Entry>()
            // The x value is the index in mDatas, so the third quote has x 2 even when earlier
            // values were null. Each entry carries its quote as data.
            mDatas.forEachIndexed { index, profits ->
                value(profits)?.let { entries.add(Entry(index.toFloat(), it.toFloat(), profits)) }
            }
            // A line whose values are all null still gets a data set, but it is empty.
            lineDataSets.add(createLineDataSet(entries, label, color))
        }
        // LineData is built, then notifyDataChanged recomputes its min and max, then the chart
        // recomputes its axes, then the view is redrawn.
        data = LineData(lineDataSets)
        data.notifyDataChanged()
        notifyDataSetChanged()
        invalidate()
    }
}
