/*
 * Hosts a daily K-line chart (kline_day) and a second chart (chart_zljlr) one above the other,
 * gives both the same quote lists and keeps them in step. Each chart gets a
 * CoupleChartGestureListener that also drives the other chart, so a drag or zoom on either moves
 * both. Each chart's selection listener copies the highlight onto the other chart and reports the
 * selected KlineQuote. Every event goes out through one OnItemClickListener, tagged with a TYPE_
 * code. setTimeRange stores the last range, which kline_day's cancel event sends back, and shows
 * its dates and day count.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.jobs.MoveViewJob
import com.github.mikephil.charting.jobs.ZoomJob
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ObjectPool
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.chart.R
import com.zenvora.chart.base.BaseChart
import com.zenvora.chart.listener.CoupleChartGestureListener
import com.zenvora.chart.utils.getFirstHighlightEnabledDataSetIndex
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.TimeRangeData
import kotlinx.android.synthetic.main.view_range_kline.view.*

/**
 * Description:日K线图
 */
class RangeKlineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {

    // Receives every event from this view; the first argument of click is one of the TYPE_ codes,
    // followed by an optional payload.
    private var listener: OnItemClickListener? = null
    // Last range given to setTimeRange; a cancel on kline_day resends it with TYPE_CHANGE_TIME,
    // and nothing is sent while it is null.
    private var timeRangeData: TimeRangeData? = null
    // Kept so setNewData and setMoreData can call syncCharts on the listener that kline_day
    // drives.
    private var chartMainGestureListener: CoupleChartGestureListener? = null

    // TYPE_LONG_PRESS carries the selected KlineQuote, or null when the selection is cleared.
    companion object {
        const val TYPE_LOAD_MORE = 1
        const val TYPE_CHANGE_DISMISS = 2
        const val TYPE_CHANGE_TIME = 3
        const val TYPE_LONG_PRESS = 4
    }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_range_kline, this)

        // Load-more requests are passed on only while kline_day reports that loading more is
        // enabled.
        kline_day.setLoadMoreCallback {
            if (kline_day.isLoadMoreEnabled()) {
                listener?.click(TYPE_LOAD_MORE)
            }
        }
        kline_day.addOnCancelListener {
            timeRangeData?.apply {
                listener?.click(TYPE_CHANGE_TIME, this)
            }
        }
        // This covers kline_day driving chart_zljlr; the reverse pairing is set further down.
        this.chartMainGestureListener = CoupleChartGestureListener(
            kline_day,
            arrayOf(chart_zljlr)
        )
        kline_day.onChartGestureListener = chartMainGestureListener
        kline_day.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            // Copies the highlight to chart_zljlr at the same x, then reports the quote stored in
            // the entry's data.
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                val item = e?.data as KlineQuote
                h?.apply {
                    showHighlightValue(chart_zljlr, h)
                }
                listener?.click(TYPE_LONG_PRESS, item)
            }

            // Clears the other chart's highlight as well and reports null.
            override fun onNothingSelected() {
                chart_zljlr.highlightValue(null)
                listener?.click(TYPE_LONG_PRESS, null)
            }
        })

        chart_zljlr.onChartGestureListener =
            CoupleChartGestureListener(
                chart_zljlr,
                arrayOf(kline_day)
            )

        chart_zljlr.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                val item = e?.data as KlineQuote
                h?.apply {
                    showHighlightValue(kline_day, h)
                }
                listener?.click(TYPE_LONG_PRESS, item)
            }

            override fun onNothingSelected() {
                kline_day.highlightValue(null)
                listener?.click(TYPE_LONG_PRESS, null)
            }
        })
    }


    // Both charts are initialised again and given the same list, so their entries share x
    // positions, which copied highlights and synced viewports rely on.
    fun setNewData(stockName: String, mDatas: ArrayList<KlineQuote>) {
        tv_stock_name.text = stockName
        kline_day.initChart()
        chart_zljlr.initChart()
        chart_zljlr.setNewData(mDatas)
        kline_day.setNewData(mDatas)
        // Posted rather than called directly, so syncCharts runs after this call has returned and
        // both charts hold the new data.
        post {
            chartMainGestureListener?.syncCharts()
        }
    }

    fun setMoreData(data: ArrayList<KlineQuote>) {
        kline_day.setLoadMoreData(data)
        chart_zljlr.setLoadMoreData(data)
        post {
            chartMainGestureListener?.syncCharts()
        }
    }

    // The source highlight's data set indexes refer to the other chart, so a new one is built at
    // h.x on this chart's first highlight-enabled data set. first.first is used as the data index
    // and first.second as the data set index, and if either is -1 nothing is highlighted. Stack
    // index -1 marks a non-stacked entry.
    private fun showHighlightValue(chart: BaseChart, h: Highlight) {
        val data = chart.data
        val first = (data as CombinedData).getFirstHighlightEnabledDataSetIndex()
        if (first.first != -1 && first.second != -1){
            val highlight = Highlight(h.x, first.second, -1).apply {
                this.dataIndex = first.first
            }
            chart.highlightValue(highlight)
            chart.invalidate()
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    // Only kline_day's range changes here; chart_zljlr is left as it is.
    fun updateKlineRange(timeRangeData: TimeRangeData) {
        kline_day.updateRange(timeRangeData)
        setTimeRange(timeRangeData)

    }

    fun setTimeRange(timeRangeData: TimeRangeData) {
        // Stored before the empty check, so a later cancel still sends it even when the label is
        // not updated.
        this.timeRangeData = timeRangeData
        val subData = timeRangeData.subData
        if (subData.isEmpty()) {
            return
        } else {
            val firstTime = (subData[timeRangeData.startIndex].time()).time2YearMonth()
            val secondTime = (subData[timeRangeData.endIndex].time()).time2YearMonth()
            // The day count includes both ends: startIndex 3 and endIndex 22 give 20 trading days.
            range_time.text =
                "${firstTime}至$secondTime(${timeRangeData.endIndex - timeRangeData.startIndex + 1}个交易日)"
        }
    }

    // Uses reflection to replace the static pool fields of MoveViewJob and ZoomJob with new pools
    // of capacity 2 whose template jobs hold only null references. getDeclaredField throws
    // NoSuchFieldException if the chart library has no field named pool.
    fun fixChartMemoryLeaks() {
        val poolField = MoveViewJob::class.java.getDeclaredField("pool")
        poolField.isAccessible = true
        poolField[null] = ObjectPool.create(2, MoveViewJob(null, 0f, 0f, null, null))
        val zoomPoolField = ZoomJob::class.java.getDeclaredField("pool")
        zoomPoolField.isAccessible = true
        zoomPoolField[null] =
            ObjectPool.create(2, ZoomJob(null, 0f, 0f, 0f, 0f, null, null, null))
    }
}
