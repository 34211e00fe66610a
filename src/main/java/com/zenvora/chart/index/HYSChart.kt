/*
 * Draws one line of each quote's stockActivity in an auxiliary chart, with a dashed horizontal
 * limit line at the activity edge value. setNewData does all the work. It stores the quotes in
 * klines and builds entries with masking rules that depend on the ZLCM permission or diagnosis. It
 * then either updates the existing set found by the "hys" label or creates it, and finally
 * refreshes the axis. setLoadMoreData feeds into this path, and updateLatestQuote bypasses it.
 */
package com.zenvora.chart.index

import android.content.Context
import android.util.AttributeSet

import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.round
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.renderer.ChartYAxis
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.design.ColorService
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

/**
 * 火眼晶睛
 * @ClassName HYSChart
 */
class HYSChart
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AuxiliaryChart(context, attrs, defStyleAttr) {

    companion object {
        //主力活跃度
        const val DATA_SET_LABEL_HYS = "hys"
    }

    // Replaces the left axis renderer with a plain YAxisRenderer over the same transformer;
    // mAxisLeft must be a ChartYAxis or the cast throws.
    override fun init() {
        super.init()
        mLeftAxisTransformer = rendererLeftYAxis.transformer

        mAxisRendererLeft = YAxisRenderer(mViewPortHandler, mAxisLeft as ChartYAxis, mLeftAxisTransformer)
    }

    // The label shows the float as text, so a value of 50f reads "50.0".
    private fun getBaseLine(value:Float):LimitLine{
        return LimitLine(value).apply {
            lineWidth = 1f
            labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
            textColor = ThemeConfig.themeConfig.common.gridtext_color
            textSize = 10f
            lineColor = ThemeConfig.themeConfig.common.gridline_color
            label = "$value"
            enableDashedLine(10f, 10f, 0f)
        }
    }

    override fun initChart() {
        super.initChart()
        axisLeftBar.setDrawLabels(false)
        // Axis labels are turned off, but values are still formatted to two decimals through
        // round.
        axisLeftBar.valueFormatter = IAxisValueFormatter { value, _ ->
            value.round(2)
        }
    }

    // Returns true without touching the chart, so a live quote leaves this line unchanged.
    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    // Older quotes come first: the incoming page is placed ahead of the current klines, and the
    // whole list is rebuilt.
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val newData = ArrayList<KlineQuote>(quoteInfo)
        newData.addAll(klines)
        setNewData(newData)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)

        val stockActivity = ArrayList<Entry>()

        //活跃度终点值
        var activityEdge = 0f

        val zlcmPermissionOpen = ToolsPermissionHelper.toolIsOpened("ZLCM")

        val zlcmIsOpen = QuoteDataProvider.stockHasDiagnosed("ZLCM")

        klines.forEachIndexed { index,quote ->
            if (activityEdge == 0f) {
                activityEdge = quote.stockActivityEdge
            }
            val f = quote.stockActivity
            // With permission or a diagnosis, the plotted value is the raw figure, zero included,
            // while stockActivityShow turns zeros into NaN. Otherwise zeros and the last 10 bars
            // are NaN in both places; with 50 bars, indices 40 to 49 are blanked.
            if (zlcmPermissionOpen || zlcmIsOpen) {
                quote.stockActivityShow = if(f<0f || f>0f){
                    f
                }else{
                    Float.NaN
                }
                stockActivity.add(Entry(index.toFloat(), f, quote))
            }else{
                val shown = if(index < this.klines.size - 10 && (f<0f || f>0f)){
                    f
                }else{
                    Float.NaN
                }
                quote.stockActivityShow = shown
                stockActivity.add(Entry(index.toFloat(), shown, quote))
            }
        }
        // Reuses the set found by label when the chart already has entries; otherwise it builds
        // the only data set.
        val hasData = if (data != null) {
            data.entryCount > 0
        } else {
            false
        }

        if (hasData) {
            (lineData.getDataSetByLabel(DATA_SET_LABEL_HYS, true) as LineDataSet).setEntries(stockActivity)
        } else {
            val dataSet =
                createLineDataSet(stockActivity, DATA_SET_LABEL_HYS, ColorService.profitColor).apply {
                    setUserDiffenertColor(true)
                }
            val lineData = LineData(dataSet)
            val combinedData = CombinedData()
            combinedData.setData(lineData)
            data = combinedData
        }
        // Cleared on each call so that exactly one base line remains after a reload.
        mAxisLeft.removeAllLimitLines()

        val baseLine = getBaseLine(activityEdge)

        mAxisLeft.addLimitLine(baseLine)

        data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

}
