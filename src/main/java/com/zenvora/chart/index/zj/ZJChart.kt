/*
 * Plots one of three order-flow series over the inherited klines list, either as bars or as a
 * range series split into positive and negative parts. setNewData stores the quotes in klines and
 * rebuilds whichever view viewType selects, while handleEvent switches the view and rebuilds at
 * once. Both builders get their values from ZJEntity, using a window length read from
 * mZJChartTools, which setChartIndex swaps. They write each value back onto its KlineQuote and
 * reuse the existing data set when its type matches.
 */
package com.zenvora.chart.index.zj

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.custom.LineRangeData
import com.github.mikephil.charting.custom.LineRangeDataSet
import com.github.mikephil.charting.custom.LineRangeEntry
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.unitTool
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.zj.ZJChartTools
import com.zenvora.chart.zj.ZJViewType
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

class ZJChart : AuxiliaryChart {


    companion object {
        private const val DATA_SET_LABEL_ZJ_SQUARE = "zj_square"

        /**
         * Each type constant selects which order sizes ZJEntity adds up and which KlineQuote
         * setter receives the value.
         */
        const val TYPE_ZJ_ZL = 1 //主力资金

        const val TYPE_ZJ_JG = 2//机构资金

        const val TYPE_ZJ_GSD = 3

        const val VIEW_TYPE_RECT = 1//显示矩形图

        const val VIEW_TYPE_SQUARE = 2//显示方形图
    }

    var viewType = VIEW_TYPE_RECT

    private val type: Int

    /**
     * Supplies the window length per type; values already plotted keep the old window until the
     * next rebuild after setChartIndex replaces it.
     */
    private var mZJChartTools = ZJChartTools.getDefaultZJChartTools()

    constructor(context: Context, type: Int) : super(context) {
        this.type = type
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The attribute-based constructors always plot the TYPE_ZJ_ZL series; only the
        // two-argument constructor can choose another type.
        type = TYPE_ZJ_ZL
    }

    override fun initChart() {
        super.initChart()
        // Forces exactly two evenly spaced left-axis labels, each formatted through unitTool.
        axisLeftBar.setLabelCount(2, true)
        axisLeftBar.valueFormatter = IAxisValueFormatter { value, axis ->
            value.unitTool("")
        }
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        // Older quotes are placed before the current klines and the whole list is rebuilt, so 50
        // loaded plus 200 held gives 250 entries with the loaded ones at indices 0 to 49.
        val temp = ArrayList<KlineQuote>(quoteInfo)
        temp.addAll(klines)
        setNewData(temp)
        return true
    }

    override fun handleEvent(event: Int, obj: Any?) {
        // Events carrying anything other than a ZJViewType are ignored and leave viewType
        // unchanged.
        if (obj !is ZJViewType) {
            return
        }
        // Stored before the rebuild so later setNewData calls keep the chosen view.
        viewType = obj.viewType
        when (obj) {
            ZJViewType.VIEW_TYPE_RECT -> {
                setRectData()
            }
            ZJViewType.VIEW_TYPE_SQUARE -> {
                setSquareData()
            }
        }
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        // Any viewType other than VIEW_TYPE_SQUARE falls back to the bar view.
        klines.replace(quoteInfo)
        if (viewType == VIEW_TYPE_SQUARE) {
            setSquareData()
        } else {
            setRectData()
        }
    }

    override fun setChartIndex(chartIndex: Int) {
        super.setChartIndex(chartIndex)
        mZJChartTools = ZJChartTools.getToolsByChartIndex(chartIndex)
    }

    private fun setRectData() {
        val yVals = ArrayList<BarEntry>()
        val zjData = ZJEntity(klines, type, zjDayByType).zjData
        // Unless the ZLCM permission is held or the stock is diagnosed, the last ten values become
        // NaN: with 25 klines indices 15 to 24 are hidden, and with fewer than ten klines every
        // index is hidden because size minus ten is negative.
        val hasPermission = ToolsPermissionHelper.hasPermission("ZLCM")
        val stockHasDiagnosed = QuoteDataProvider.stockHasDiagnosed("ZLCM")
        for (i in klines.indices) {
            val quote = klines[i]
            var zjValue = zjData[i]
            if (i >= klines.size - 10 && !hasPermission && !stockHasDiagnosed) {
                zjValue = Float.NaN
            }
            // The possibly masked value is written onto the quote under the current chart index,
            // so the quote carries what the chart shows.
            when (type) {
                TYPE_ZJ_ZL -> quote.setZLZJ(getChartIndex(), zjValue)
                TYPE_ZJ_JG -> quote.setJGZJ(getChartIndex(), zjValue)
                TYPE_ZJ_GSD -> quote.setGSDZJ(getChartIndex(), zjValue)
            }
            yVals.add(BarEntry(i.toFloat(), zjValue, quote, zjValue))
        }
        // Reuse is only tried when data already holds entries; the as? cast yields null if the
        // labelled set is a LineRangeDataSet left by the square view, which forces a new
        // CombinedData.
        val mBarDataSet = data?.run {
            if (entryCount > 0) {
                getDataSetByLabel(DATA_SET_LABEL_ZJ_SQUARE, true) as? BarDataSet
            } else {
                null
            }
        }
        if (mBarDataSet != null) {
            mBarDataSet.entries = yVals
        } else {
            data = CombinedData().apply { setData(BarData(createBarDataSet(yVals, DATA_SET_LABEL_ZJ_SQUARE))) }
        }
        // Data bounds are refreshed first, then the chart, then the axes, and a repaint is posted
        // after 100 ms.
        data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
        HandlerHelper.postDelayed(100) { postInvalidate()}
    }

    private fun setSquareData() {
        val yVals = ArrayList<LineRangeEntry>()
        val zjData = ZJEntity(klines, type, zjDayByType).zjData
        val hasPermission = ToolsPermissionHelper.hasPermission("ZLCM")
        val stockHasDiagnosed = QuoteDataProvider.stockHasDiagnosed("ZLCM")
        for (i in klines.indices) {
            val quote = klines[i]
            var zjValue = zjData[i]
            if (i >= klines.size - 10 && !hasPermission && !stockHasDiagnosed) {
                zjValue = Float.NaN
            }
            // NaN fails both comparisons, so a masked value gives 0 for both parts; -3 gives
            // positive 0 and negative -3.
            val positiveValue = if (zjValue > 0) zjValue else 0F
            val negativeValue = if (zjValue < 0) zjValue else 0F
            when (type) {
                TYPE_ZJ_ZL -> quote.setZLZJ(getChartIndex(), zjValue)
                TYPE_ZJ_JG -> quote.setJGZJ(getChartIndex(), zjValue)
                TYPE_ZJ_GSD -> quote.setGSDZJ(getChartIndex(), zjValue)
            }
            yVals.add(LineRangeEntry(i.toFloat(), zjValue, quote, positiveValue.toDouble(), negativeValue.toDouble(), "square"))
        }
        // Same reuse rule as the bar view, but a BarDataSet left by the bar view fails the cast
        // and is replaced.
        val mBarDataSet = data?.run {
            if (entryCount > 0) {
                getDataSetByLabel(DATA_SET_LABEL_ZJ_SQUARE, true) as? LineRangeDataSet
            } else {
                null
            }
        }
        if (mBarDataSet != null) {
            mBarDataSet.entries = yVals
        } else {
            data = CombinedData().apply { setData(LineRangeData(createLineRangeDataSet(yVals, DATA_SET_LABEL_ZJ_SQUARE))) }
        }
        data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
        HandlerHelper.postDelayed(100) { postInvalidate()}
    }

    private val zjDayByType: Int
        get() = when (type) {
            TYPE_ZJ_ZL -> mZJChartTools.getZLDay()
            TYPE_ZJ_JG -> mZJChartTools.getJGDay()
            TYPE_ZJ_GSD -> mZJChartTools.getGSDDay()
            else -> mZJChartTools.getZLDay()
        }

    override fun updateLatestQuote(quote: Quote): Boolean {
        // Returns true without touching the chart; values change only when the data is rebuilt.
        return true
    }
}
