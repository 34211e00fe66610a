/*
 * Draws four bar series computed from kline close prices in an auxiliary chart. setNewData stores
 * the quotes in klines and asks the helper for four entry lists. On the first call it wraps them
 * in a new CombinedData; after that it swaps the entries into the existing data sets, looked up by
 * label. setLoadMoreData places the loaded quotes before the held ones and recomputes the whole
 * list through setNewData. Live quote updates leave the bars unchanged.
 */
package com.zenvora.chart.index.jgzf.dkjc

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class DKJCChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AuxiliaryChart(context, attrs, defStyleAttr) {

    /**
     * Each label is given to a data set in the else branch of setNewData and used to find it again
     * in the update branch, so both places must keep the same strings.
     */
    companion object {
        private const val DATA_SET_LABEL_HLHT = "DKJC_HLHT"
        private const val DATA_SET_LABEL_KTHB = "DKJC_KTHB"
        private const val DATA_SET_LABEL_JJZK = "DKJC_JJZK"
        private const val DATA_SET_LABEL_MRCG = "DKJC_MRCG"
    }

    private val colorGray = Color.parseColor("#FFDEDEDE")
    private val mDKJCHelper = DKJCHelper()

    override fun initChart() {
        super.initChart()
        // Sets the left bar axis base value to 0f and formats its labels with NumberFormatUtils.
        axisLeftBar.let {
            it.baseValue = 0f
            it.setValueFormatter { value, _ ->
                NumberFormatUtils.format(value)
            }
        }
    }

    /**
     * Loaded quotes go in front: 100 held quotes plus 50 loaded gives 150, with the loaded ones at
     * indices 0–49. Every x index shifts and the EMAs depend on all earlier closes, so the whole
     * list is recomputed.
     */
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val list = quoteInfo.toMutableList()
        list.addAll(klines)
        setNewData(list)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        // Stores the quotes before calculation; the helper also writes a DKJCData onto each of
        // them.
        klines.replace(quoteInfo)

        /* data 计算 */
        val entry = mDKJCHelper.calculation(quoteInfo)
        // Existing data sets are found by label, ignoring case, and only their entries are
        // replaced, so their setup stays in place.
        if (data != null && data.dataSetCount > 0) {
            /* hlht */
            val hlhtSet =
                data.getDataSetByLabel(DATA_SET_LABEL_HLHT, true) as BarDataSet
            hlhtSet.entries = entry.hlht
            /* kthb */
            val kthbSet =
                data.getDataSetByLabel(DATA_SET_LABEL_KTHB, true) as BarDataSet
            kthbSet.entries = entry.kthb
            /* jjzk */
            val jjzkSet =
                data?.getDataSetByLabel(DATA_SET_LABEL_JJZK, true) as BarDataSet
            jjzkSet.entries = entry.jjzk
            /* mrcg */
            val mrcgSet =
                data?.getDataSetByLabel(DATA_SET_LABEL_MRCG, true) as BarDataSet
            mrcgSet.entries = entry.mrcg
        } else {
            /* data */
            val barSetList = ArrayList<IBarDataSet>().apply {
                add(createBarDataSet(entry.hlht, DATA_SET_LABEL_HLHT))
                add(createBarDataSet(entry.kthb, DATA_SET_LABEL_KTHB))
                add(createBarDataSet(entry.jjzk, DATA_SET_LABEL_JJZK))
                add(createBarDataSet(entry.mrcg, DATA_SET_LABEL_MRCG))
            }
            /* combine */
            val combinedData = CombinedData().apply {
                setData(BarData(barSetList))
            }
            data = combinedData
        }
        // Data bounds are refreshed first, then the chart itself, then the axes, so the axes see
        // the new range.
        data?.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

    /**
     * Returns true without touching the data; the bars change only through setNewData or
     * setLoadMoreData.
     */
    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }

    /**
     * Builds a dashed line with a small label placed above its left end.
     */
    private fun createLimitLine(limit: Float, label: String, color: Int) = LimitLine(limit, label).apply {
        lineWidth = 0.5f
        lineColor = color
        enableDashedLine(10f, 10f, 0f)
        labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
        textColor = Color.parseColor("#FF46A0")
        textStyle = Paint.Style.FILL
        typeface = Typeface.DEFAULT
        textSize = 11f
        yOffset = -5f
    }
}
