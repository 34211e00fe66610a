/*
 * Draws an auxiliary panel that shows the LRCE value as a line on the right axis and DIFF as bars
 * on the left axis, both computed by LrceEntity from the kline list. setNewData either swaps
 * entries into the existing labelled data sets or builds a new CombinedData, and it also stores
 * the computed pair on each quote. Loading more data puts the older quotes in front and recomputes
 * everything, while live quote updates change nothing. The right axis minimum is set to the
 * negative of the line maximum.
 */
package com.zenvora.chart.index

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.unitTool
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.entity.LrceEntity
import com.zenvora.chart.renderer.AuxilChartYAxisRenderer
import com.zenvora.chart.renderer.ChartYAxis
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.LrceData
import com.zenvora.http.bean.Quote

class LRCEChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AuxiliaryChart(context, attrs, defStyleAttr) {

    companion object {
        const val DATA_SET_LABEL_DIFF = "diff"
        const val DATA_SET_LABEL_LRCE = "lrce"
    }
    /**
     * Replaces the right axis and its renderer with ChartYAxis versions that reuse the transformer
     * of rendererRightYAxis; this has to run after super.init so those objects exist.
     */
    override fun init() {
        super.init()

        val dependency = YAxis.AxisDependency.RIGHT
        mAxisRight = ChartYAxis(dependency)
        mRightAxisTransformer = rendererRightYAxis.transformer
        mAxisRendererRight = AuxilChartYAxisRenderer(mViewPortHandler, mAxisRight as ChartYAxis, mRightAxisTransformer)
    }


    override fun initChart() {

        super.initChart()
        axisLeftBar.baseValue = 0f
        axisLeftBar.valueFormatter = IAxisValueFormatter { value, axis ->
            value.unitTool("")
        }

        val axisRight = axisRight as ChartYAxis
        axisRight.baseValue = 0f
        axisRight.setDrawGridLines(false)
        axisRight.setDrawAxisLine(false)
        axisRight.textColor = ThemeConfig.themeConfig.common.gridtext_color
        axisRight.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        axisRight.setDrawLabels(true)
        axisRight.setLabelCount(3, true)
        axisRight.valueFormatter = IAxisValueFormatter { value, axis ->
            value.unitTool("")
        }
    }

    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    /**
     * Older quotes go before the current klines, and because every index shifts, the whole series
     * is rebuilt instead of appended.
     */
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val temp = ArrayList(quoteInfo)
        temp.addAll(klines)
        setNewData(temp)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        val lrceEntity = LrceEntity(quoteInfo)
        klines.replace(quoteInfo)
        val lrceValues: ArrayList<Entry> = ArrayList()
        val diffValues: ArrayList<BarEntry> = ArrayList()
        klines.size.takeIf { it > 0 }?.let {
            for (index in 0 until it) {
                val stock = klines[index]
                // The sign flag passed as bar data counts zero as positive, so a DIFF of 0 gives 1
                // and a DIFF of -0.3 gives -1.
                val diffValue = if (lrceEntity.DIFF[index].toFloat() >= 0) 1F else -1F
                lrceValues.add(Entry(index.toFloat(), lrceEntity.LRCE[index].toFloat(), stock))
                diffValues.add(
                    BarEntry(
                        index.toFloat(),
                        lrceEntity.DIFF[index].toFloat(),
                        stock,
                        diffValue
                    )
                )
                // Each quote keeps its computed LRCE and DIFF values for other code that reads
                // them from the quote.
                stock.lrceData = LrceData(
                    lrceEntity.LRCE[index].toFloat(),
                    lrceEntity.DIFF[index].toFloat()
                )
            }
        }
        // When data already exists, only the entries are replaced, and the sets are found by the
        // labels created in the else branch.
        if (data != null && (data as CombinedData).entryCount > 0) {
            // 已存在
            val lrceSet = lineData.getDataSetByLabel(DATA_SET_LABEL_LRCE, true) as LineDataSet
            val diffSet = barData.getDataSetByLabel(DATA_SET_LABEL_DIFF, true) as BarDataSet
            lrceSet.setEntries(lrceValues)
            diffSet.setEntries(diffValues)
        } else {
            val diffDataSet = createBarDataSet(diffValues, DATA_SET_LABEL_DIFF)
            diffDataSet.axisDependency = YAxis.AxisDependency.LEFT
            val barData = BarData(diffDataSet)
            val lrceDataSet = createLineDataSet(lrceValues, DATA_SET_LABEL_LRCE, yellow)
            lrceDataSet.axisDependency = YAxis.AxisDependency.RIGHT
            val lineData = LineData(lrceDataSet)
            barData.barWidth = 0.5f
            val data = CombinedData()
            data.setData(barData)
            data.setData(lineData)
            this.data = data
        }
        (data as CombinedData).notifyDataChanged()
        // If the LRCE line reaches 80, the right axis starts at -80, keeping zero centred, and
        // three labels are forced.
        val yMax = lineData.getYMax(YAxis.AxisDependency.RIGHT)
        mAxisRight.axisMinimum = -yMax
        notifyDataSetChanged()

        updateAxis()
    }
}
