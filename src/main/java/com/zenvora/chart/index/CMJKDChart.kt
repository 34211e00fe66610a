/*
 * Shows a per-quote chip health line against a dashed base line on the left axis. setNewData
 * rebuilds everything: it picks the base value from the quotes and hides the latest ten values
 * unless the ZLCM tool is opened or the stock was diagnosed. It then stores the shown value back
 * on each quote, swaps the limit line, and refills or creates the line set. init replaces the left
 * axis renderer, and loading more prepends older quotes before a full rebuild.
 */
package com.zenvora.chart.index

import android.content.Context
import android.util.AttributeSet

import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.zenvora.base.ktx.getNormalTypeFace
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.renderer.ChartYAxis
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class CMJKDChart  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : AuxiliaryChart(context, attrs, defStyleAttr) {


    override fun init() {
        super.init()
        // The transformer is read from the existing left renderer after super.init(), so the plain
        // YAxisRenderer maps values to pixels the same way.
        mLeftAxisTransformer = rendererLeftYAxis.transformer
        mAxisRendererLeft = YAxisRenderer(
                mViewPortHandler, mAxisLeft as ChartYAxis, mLeftAxisTransformer)
    }


    private fun getBaseLine(baseLine : Float):LimitLine{
        val limitLine = LimitLine(baseLine)
        limitLine.setLineWidth(0.2f)
        limitLine.labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
        limitLine.textColor = ThemeConfig.themeConfig.common.gridtext_color
        limitLine.textSize = 9f
        limitLine.typeface = context.getNormalTypeFace()
        limitLine.lineColor = ThemeConfig.themeConfig.common.gridline_color
        limitLine.enableDashedLine(10f, 10f, 0f)
        // The label is the value's text, so 50f shows as "50.0".
        limitLine.setLabel(baseLine.toString())
        return limitLine
    }

    override fun initChart() {
        super.initChart()
        axisLeftBar.setDrawLabels(false)
        axisLeftBar.setDrawGridLines(false)
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        setNewData(ArrayList(quoteInfo).apply { addAll(klines) })
        return true;
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo);

        val entries_cmjkd = mutableListOf<Entry>()
        var baseLine = 0f;
        var count = 0
        val toolIsOpened = ToolsPermissionHelper.toolIsOpened("ZLCM");
        val stockHasDiagnosed = QuoteDataProvider.stockHasDiagnosed("ZLCM");
        for ((index, quote) in klines.withIndex()) {
            //只计算一次
            if (baseLine == 0f) {
                // The base keeps being reassigned while it is zero, so it ends as the first
                // nonzero chipsHealthEdge. Edges 0, 0, 30, 40 give 30, and all zero leaves 0.
                baseLine = quote.chipsHealthEdge
            }
            val chipsHealthShow: Float = if (toolIsOpened || stockHasDiagnosed){
                quote.chipsHealth
            }else{
                // With 100 klines, indices 90 to 99 become NaN. With 8 klines every index passes
                // the test, so all values are NaN.
                if (index >= klines.size - 10) //未开通时不显示最近10条数据
                    Float.NaN
                else {
                    quote.chipsHealth
                }
            }
            // The value is stored on the quote so other code sees the gated value, not only the
            // chart.
            quote.chipsHealthShow = chipsHealthShow
            // count rises with each quote, so x runs 0 to n-1 in klines order.
            entries_cmjkd.add(Entry(count.toFloat(), chipsHealthShow, quote))
            count++

        }

        // Lines are cleared first so repeated calls leave one base line instead of stacking them.
        mAxisLeft.removeAllLimitLines()
        val limitLineBase = getBaseLine(baseLine)
        mAxisLeft.addLimitLine(limitLineBase)

        if (data != null && data.entryCount > 0) {
            (lineData.getDataSetByLabel(DATA_SET_LABEL_CMJKD, true) as LineDataSet).setEntries(entries_cmjkd)
        } else {
            val cmjkd_line = createLineDataSet(entries_cmjkd, DATA_SET_LABEL_CMJKD, blue)

            val lineData = LineData(cmjkd_line)
            lineData.isHighlightEnabled = true
            data = CombinedData().apply {
                setData(lineData )
            }
        }
        data.notifyDataChanged()
        notifyDataSetChanged()
    }

    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    companion object{
        const val DATA_SET_LABEL_CMJKD = "cmjkd"
    }
}
