/*
 * Draws the institutional holding count as a filled red stepped line, with one entry per kline.
 * Both setNewData and setLoadMoreData go through toValuesGroup. That method walks the klines and
 * carries the last reported holdFunds forward while the quarterly summary repeats. Where data is
 * judged unpublished, it drops to zero and flags the entries with isNoDataStart and setNoDataStop.
 * The entries are kept in redLineEntryList, which each rebuild clears and refills. drawExtras then
 * reads noDataBoxInfo from the AvgLineChartRenderer sub-renderer and paints a divider and a
 * not-published label over that area.
 */
package com.zenvora.chart.index.jgzf

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.sp2pxFloat
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.renderer.AvgLineChartRenderer
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.VnsStockInstsHoldSummary1qData

/**机构持仓 家数*/
class FundsNumberChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AuxiliaryChart(context, attrs, defStyleAttr) {

    companion object {
        private const val LABEL_FUNDS_NUMBER = "FUNDS_NUMBER"

        /**
         * These are the per-entry states used by toValuesGroup: TYPE_RED_LINE plots the carried
         * holdFunds value, and TYPE_NO_DATA plots zero as part of the no-data run.
         */
        private const val TYPE_RED_LINE = 1
        private const val TYPE_NO_DATA = 2
    }

    /**
     * Each toValuesGroup call adds exactly one entry per kline, so position index-1 in this list
     * is always the entry for the previous kline.
     */
    private val redLineEntryList = arrayListOf<Entry>()

    /**
     * The divider line and the label in drawExtras share this paint, so each use sets its own
     * style and color first.
     */
    private val mPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }

    private val mRect = Rect()

    override fun initChart() {
        super.initChart()
        // Counts start at zero, and axis labels are truncated to whole numbers, so 12.7 shows as
        // 12.
        axisLeftBar.axisMinimum = 0f
        axisLeftBar.valueFormatter = IAxisValueFormatter { value, _ ->
            value.toInt().toString()
        }
    }

    //加载更多
    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        // Load-more klines are older, so they go in front of the current ones and the whole series
        // is rebuilt.
        val data = ArrayList(quoteInfo)
        data.addAll(this.klines)
        setNewData(data)
        return true
    }

    override fun updateLatestQuote(quote: Quote): Boolean {
        //家数直接看历史数据，不需要更新最新行情
        return true
    }

    private fun isRealNoData(klineQuoteList: List<KlineQuote>, currentIndex: Int): Boolean {
        //预测数据是否未公布：查看后续几根K线是否有数据
        var i = currentIndex + 1
        // Looks at up to four following klines and stops before the last kline. For currentIndex
        // 10 with 100 klines, min is 15 and indices 11 to 14 are checked. For currentIndex size-2
        // the loop never runs and the result is true.
        val min = Math.min(klineQuoteList.size - 1, currentIndex + 5)
        while (i < min) {
            (klineQuoteList[i].vnsStockInstsHoldSummary1qData != null).let {
                if (it) {
                    return false
                }
            }
            if (i == min - 1) {
                return true
            }
            i++
        }
        return true
    }

    private fun toValuesGroup(klineQuoteList: List<KlineQuote>) {
        var currentIndexDataType = TYPE_RED_LINE
        var lastData: VnsStockInstsHoldSummary1qData? = null
        var lastPositive = 0L
        redLineEntryList.clear()
        // Series shorter than 100 klines start in the no-data state and longer ones start in the
        // red-line state; this replaces the value set at the declaration.
        currentIndexDataType =
            if (klineQuoteList.size < 100) TYPE_NO_DATA else TYPE_RED_LINE
        klineQuoteList.forEachIndexed { index, quote ->
            val currentData = quote.vnsStockInstsHoldSummary1qData
            // This is an equals comparison, so klines repeating the same quarterly summary
            // continue the current state. On the first kline lastData is null, so a kline without
            // a summary also lands here.
            if (currentData == lastData) {
                when (currentIndexDataType) {
                    TYPE_RED_LINE -> {
                        redLineEntryList.add(Entry(index.toFloat(), lastPositive.toFloat(), quote))
                    }

                    TYPE_NO_DATA -> {
                        redLineEntryList.add(
                            Entry(index.toFloat(), 0f, quote)
                                .apply {
                                    // In a continuing no-data run every entry is marked as a
                                    // start, except the final kline, which is flagged as the stop
                                    // instead.
                                    isNoDataStart = index.toFloat() != klineQuoteList.size - 1.toFloat()
                                    setNoDataStop(
                                        index.toFloat() == klineQuoteList.size - 1.toFloat()
                                    )
                                }
                        )
                    }
                }
            } else {

                // A new summary resets lastPositive to its holdFunds. A missing summary switches
                // to no-data only when isRealNoData finds nothing in the next klines; otherwise
                // the previous state and value carry over.
                currentIndexDataType = when {
                    currentData != null -> {
                        lastPositive = currentData.holdFunds
                        TYPE_RED_LINE
                    }

                    isRealNoData(klineQuoteList, index) -> {
                        TYPE_NO_DATA
                    }

                    else -> {
                        currentIndexDataType
                    }
                }

                when (currentIndexDataType) {
                    TYPE_RED_LINE -> {
                        redLineEntryList.add(
                            Entry(
                                index.toFloat(), lastPositive.toFloat(), quote
                            )
                        )
                    }

                    TYPE_NO_DATA -> {
                        if (redLineEntryList.isEmpty()) {
                            redLineEntryList.add(
                                Entry(index.toFloat(), 0f, quote)
                                    .apply {
                                        isNoDataStart = true
                                    }
                            )
                        } else {
                            // Turns the previous kline's entry into the start of the zero run so
                            // the stepped line drops at the boundary. Index-1 is valid because
                            // each kline adds one entry.
                            if (!redLineEntryList[index - 1].isNoDataStart) {
                                redLineEntryList[index - 1].apply {
                                    isNoDataStart = true
                                    y = 0f
                                }
                            }
                            redLineEntryList.add(Entry(index.toFloat(), 0f, quote))
                        }
                    }
                }
                // This is updated only when the summary changes, since the equal branch has
                // nothing new to record.
                lastData = currentData
            }
        }
    }

    //绘制
    override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)
        toValuesGroup(quoteInfo)
        // The first build creates the line set plus an empty BarData. Later calls only swap the
        // entries into the set found by label, ignoring case.
        if (data == null || data.entryCount <= 0) {
            val dataSets = arrayListOf<ILineDataSet>()
            dataSets.add(
                createLineDataSet(
                    redLineEntryList, LABEL_FUNDS_NUMBER, Color.parseColor("#E6353A")
                )
            )
            data = CombinedData().apply {
                setData(LineData(dataSets))
                setData(BarData())
            }
        } else {
            lineData.getDataSetByLabel(LABEL_FUNDS_NUMBER, true)
                .let {
                    it as LineDataSet
                    it.entries = redLineEntryList
                }
        }
        data.notifyDataChanged()
        notifyDataSetChanged()
        updateAxis()
    }

    override fun createLineDataSet(
        lineEntries: List<Entry>, label: String, color: Int
    ): LineDataSet {
        return super.createLineDataSet(
            lineEntries, label, color
        ).apply {
            // Stepped mode keeps each count flat until the next change, and full alpha makes the
            // fill the same solid red as the line.
            isDrawFilled = true
            mode = LineDataSet.Mode.STEPPED
            fillColor = Color.parseColor("#E6353A")
            fillAlpha = 255
        }
    }

    /**
     * Returns half of the bar data's configured width.
     */
    fun getBarWidth(): Float {
        return barData.barWidth / 2f
    }

    override fun drawExtras(c: Canvas?) {
        super.drawExtras(c)
        if (c == null) return
        getCustomBarChartRenderer()?.let {
            // Nothing is drawn without box info, or when start lies past end while end is a real
            // bound; an end of Float.MAX_VALUE is accepted.
            val boxInfo = it.noDataBoxInfo ?: return
            if (boxInfo.start > boxInfo.end && boxInfo.end != Float.MAX_VALUE) return
            val value = "*数据未公布"
            mPaint.apply {
                style = Paint.Style.FILL
                strokeWidth = 2f
                color = Color.parseColor("#DEDEDE")
            }
            c.drawLine(boxInfo.start, 0f, boxInfo.start, height.toFloat(), mPaint)
            mPaint.apply {
                textSize = 12.sp2pxFloat(context)
                color = Color.parseColor("#B5B5B5")
            }
            mPaint.getTextBounds(value, 0, value.length, mRect)
            val textWidth = mRect.width()
            // Centers the label between start and the right edge of the view. For example, width
            // 1000, start 600 and text width 100 give 750. With start 950 the result 925 would
            // fall left of start, so it becomes 980.
            var measureX =
                boxInfo.start + (width - boxInfo.start) / 2 - textWidth / 2
            if (measureX < boxInfo.start) {
                measureX = boxInfo.start + 30f
            }
            // The baseline is the vertical middle plus half the text height, so the text sits
            // roughly centered.
            c.drawText(
                value, measureX, height / 2 + mRect.height() / 2f, mPaint
            )
            boxInfo.reset()
        }
    }

    /**
     * Returns the first AvgLineChartRenderer among the combined renderer's sub-renderers, or null
     * if the renderer is not a CombinedChartRenderer or holds none.
     */
    private fun getCustomBarChartRenderer(): AvgLineChartRenderer? {
        if (mRenderer is CombinedChartRenderer) {
            (mRenderer as CombinedChartRenderer).subRenderers.forEach {
                if (it is AvgLineChartRenderer) {
                    return it
                }
            }
        }
        return null
    }
}
