/*
 * Draws each K-line quote's netMainInflow as one bar in an auxiliary chart, placed at the quote's
 * position in klines. setNewData copies the quotes into klines and maps them to bar entries. On
 * later loads it swaps only the entries of the "zljlr" set; on the first load it builds a fresh
 * CombinedData. setLoadMoreData puts the given quotes ahead of the current klines and reruns that
 * same path. During a drag, touch handling keeps the parent from intercepting events while the
 * custom touch listener reports a highlight.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.zenvora.base.utils.replace
import com.zenvora.chart.listener.CustomBarLineChartTouchListener
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote

/**
 * 主力净流入柱状图
 */
class RangeZLJLRChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AuxiliaryChart(context, attrs, defStyleAttr) {

    companion object {
        const val DATA_SET_LABEL_ZLJLR = "zljlr"
    }

    private val newMatrix by lazy {
        Matrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_MOVE) {
            // The cast requires mChartTouchListener to be a CustomBarLineChartTouchListener. While
            // it reports a highlight, the parent may not intercept the move, so dragging the
            // highlight does not scroll the container; when it reports none, interception is
            // allowed again.
            val highlight = (mChartTouchListener as CustomBarLineChartTouchListener).isHighlight
            parent.requestDisallowInterceptTouchEvent(highlight)
        }
        return super.onTouchEvent(event)
    }

    override fun initChart() {
        super.initChart()
        xAxis.setDrawAxisLine(false)
        axisLeftBar.setDrawLabels(false)
    }

    /**
     * Builds a combined list with the passed quotes first and the held klines after, then redraws
     * everything. For example, 3 passed quotes plus 5 held ones give 8 bars, with the passed
     * quotes at indexes 0 to 2. It always returns true.
     */
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val temp = ArrayList<KlineQuote>(quoteInfo).apply {
            addAll(klines)
        }
        setNewData(temp)
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        // An empty list leaves klines and the current bars untouched.
        if (quoteInfo.isEmpty()) {
            return
        }
        klines.replace(quoteInfo)
        val entrys = dataToEntity(klines)
        // When entries already exist, only the entries of the existing set, found by label with
        // case ignored, are swapped. The set created on the first load is therefore kept.
        if (data != null && data.entryCount > 0) {
            (barData.getDataSetByLabel(
                DATA_SET_LABEL_ZLJLR, true
            ) as BarDataSet).entries = entrys
        } else {
            val barData = BarData(
                createBarDataSet(
                    entrys, DATA_SET_LABEL_ZLJLR
                )
            ).apply {
                isHighlightEnabled = true
                barWidth = 0.5f
            }
            val combinedData = CombinedData().apply {
                this.setData(barData)
            }
            data = combinedData
        }
        // Both calls are needed: the data recomputes its ranges, then the chart recalculates its
        // axes and redraws.
        this.data.notifyDataChanged()
        notifyDataSetChanged()
    }

    /**
     * The x value is the index in klines and the y value is netMainInflow. The last argument is 1f
     * for zero or positive inflow and -1f for negative; for example, -2.5 gives -1f.
     */
    private fun dataToEntity(quotes: ArrayList<KlineQuote>) =
        quotes.mapIndexed { index: Int, klineQuote: KlineQuote ->
            BarEntry(
                index.toFloat(),
                klineQuote.netMainInflow,
                klineQuote,
                if (klineQuote.netMainInflow >= 0) 1f else -1f
            )
        }.let {
            ArrayList(it)
        }

    /**
     * It reports true without changing the bars.
     */
    override fun updateLatestQuote(quote: Quote) = true
}
