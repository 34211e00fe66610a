package com.zenvora.chart.index.jgzf

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.sp2pxFloat
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.AuxiliaryChart
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.renderer.CustomBarChartRenderer
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.VnsPrivFundsTradeRecordsData
import kotlin.math.min

/**
 * 股东持仓变动
 */
class ShareholderOpenInterestChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    AuxiliaryChart(context, attrs, defStyleAttr) {

    /**
     * Both labels tag the two bar data sets when setNewData first builds them, and look the same
     * sets up again on later rebuilds. The type codes are the states that toValuesGroup carries
     * from one quote to the next.
     */
    companion object {
        private const val RED_SOLID_COLUMN = "RED_SOLID_COLUMN"
        private const val PURPLE_SOLID_COLUMN = "PURPLE_SOLID_COLUMN"

        /**
         * Only toValuesGroup reads these codes, as lastType and newType. Each one picks which
         * entry list gets the quote's bar and which start or stop flags that bar carries.
         */
        private const val TYPE_RED_SOLID_COLUMN = 0
        private const val TYPE_PURPLE_SOLID_COLUMN = 1
        private const val TYPE_BLUE_DASHED_BOX = 2
        private const val TYPE_YELLOW_DASHED_BOX = 3
        private const val TYPE_NO_DATA = 4
    }

     /**
      * The older quotes go in front of the ones already held, and the whole series is rebuilt
      * through setNewData, not appended. This reads klines before setNewData replaces it, so the
      * order of these steps matters. It always reports true.
      */
     override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        val mutableListOf: MutableList<KlineQuote> = mutableListOf()
        mutableListOf.addAll(quoteInfo)
        mutableListOf.addAll(klines)
        setNewData(mutableListOf)
        return true
    }

    /**
     * Both lists are emptied and refilled by every toValuesGroup call. setNewData hands them to
     * the data sets as their entries, so they must not be cleared anywhere else between rebuilds.
     */
    private val redSolidColumn: ArrayList<BarEntry> = ArrayList()
    private val purpleSolidColumn: ArrayList<BarEntry> = ArrayList()

    /**
     * drawExtras shares this one Paint between the no-data marker and both dashed boxes. Each use
     * sets its own style, color and path effect before drawing.
     */
    private val mPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
    }
    private val mPath = Path()
    /**
     * The dash is 8 px drawn and 4 px skipped, starting 4 px into the pattern.
     */
    private val mPathEffect = DashPathEffect(floatArrayOf(8F, 4F), 4F)
    /**
     * This holds the measured bounds of the no-data caption, reused on every frame.
     */
    private val mRect = Rect()

    /**
     * An infinite or NaN axis value shows as "--", and every other value goes through
     * NumberFormatUtils.
     */
    private fun bestFormat(floatArray: Float): String {
        val isInfinity = floatArray.isInfinite()
        val isNaN = floatArray.isNaN()
        return if (isInfinity || isNaN) "--" else NumberFormatUtils.numberFormat(floatArray)
    }

    override fun initChart() {
        super.initChart()
        // The left axis never goes below zero. Every bar height that toValuesGroup produces is a
        // holding volume or 0.
        axisLeftBar.axisMinimum = 0f
        axisLeftBar.setValueFormatter { value, _ -> bestFormat(value) }

    }
     /**
      * The whole series is rebuilt on each call. klines is replaced first, so a later
      * setLoadMoreData prepends to this list.
      */
     override fun setNewData(quoteInfo: List<KlineQuote>) {
        klines.replace(quoteInfo)
        toValuesGroup(quoteInfo)


        //创建柱状图
        if (data != null && (data as CombinedData).entryCount > 0) {
            // When chart data already has entries, the two existing sets are found by label,
            // ignoring case, and only their entry lists are swapped. Their colors and flags stay
            // as they are.
            val barDataSet1 = barData.getDataSetByLabel(RED_SOLID_COLUMN, true) as BarDataSet
            val barDataSet2 = barData.getDataSetByLabel(PURPLE_SOLID_COLUMN, true) as BarDataSet

            barDataSet1.entries = redSolidColumn
            barDataSet2.entries = purpleSolidColumn

        } else {
            // On the first build the purple set is created and listed in BarData before the red
            // set, and highlighting is turned off for purple only.
            val barDataSet2 = createBarDataSet(purpleSolidColumn, PURPLE_SOLID_COLUMN) as BarDataSet
            barDataSet2.isHighlightEnabled = false
            val barDataSet1 = createBarDataSet(redSolidColumn, RED_SOLID_COLUMN)
            val barData = BarData(barDataSet2, barDataSet1)
            val combinedData = CombinedData()
            combinedData.setData(barData)
            data = combinedData
        }

        (data as CombinedData).notifyDataChanged()
        // The combined data is notified first and then the chart, so cached min, max and entry
        // counts are recomputed before updateAxis runs.
        notifyDataSetChanged()
        updateAxis()
    }

    /**
     * The neutral color is a fixed purple. The increasing and decreasing colors come from the
     * current kline theme at the moment the set is created, so a reused set keeps its old colors.
     */
    override fun createBarDataSet(barSetValues: List<BarEntry>, label: String): IBarDataSet {
        val barDataSet = super.createBarDataSet(barSetValues, label) as BarDataSet
        barDataSet.neutralColor = Color.parseColor("#9148FF")
        barDataSet.increasingColor = ThemeConfig.themeConfig.kline.candle_increasing_color
        barDataSet.decreasingColor = ThemeConfig.themeConfig.kline.candle_decreasing_color
        return barDataSet

    }


    /**
     * 转换klineQuoteList的数据值成chart需要的Value数组
     */
    private fun toValuesGroup(klineQuoteList: List<KlineQuote>) {
        // The walk visits quotes in index order, and each bar's x is the quote's index. redHold
        // and adjVolChg carry over between quotes until a new, unequal record changes them.
        redSolidColumn.clear()
        purpleSolidColumn.clear()
        var currIdx = 0
        val lastIdx = klineQuoteList.size - 1
        var redHold = 0f
        var adjVolChg = 0f
        var lastRecord: VnsPrivFundsTradeRecordsData? = null
        // A series shorter than 100 quotes starts in the no-data state, so a leading null record
        // gives a zero-height no-data bar. A longer series starts in the red state and gives a red
        // bar of height 0.
        var lastType = if (klineQuoteList.size < 100) TYPE_NO_DATA else TYPE_RED_SOLID_COLUMN
        while (currIdx <= lastIdx) {

            val quote = klineQuoteList[currIdx]
            val vnsPrivFundsTradeRecordsData = quote.vnsPrivFundsTradeRecordsData
            // Consecutive quotes that share an equal record continue the previous type. When the
            // first record is null it equals the initial lastRecord, so the first quote lands here.
            if (vnsPrivFundsTradeRecordsData == lastRecord) {
                // Records are compared with equals. A run of equal records repeats the bar kind
                // chosen for the run's first quote, with the same redHold and adjVolChg.
                when (lastType) {
                    TYPE_RED_SOLID_COLUMN -> {
                        //当日公布 同上
                        redSolidColumn.add(BarEntry(currIdx.toFloat(), redHold, quote, 1F))
                    }
                    TYPE_PURPLE_SOLID_COLUMN -> {
                        //原紫色数据继续使用
                        redSolidColumn.add(BarEntry(currIdx.toFloat(), redHold, quote, 1F))
                        purpleSolidColumn.add(BarEntry(currIdx.toFloat(), adjVolChg, quote, 0F))
                    }
                    // The dashed-box branches here add a bar only while lastRecord is non-null. A
                    // run of null records that has kept a box type adds no entries at all.
                    TYPE_BLUE_DASHED_BOX -> {
                        if (lastRecord != null) {
                            //公布数据首行处理

                            val barEntry: BarEntry = BarEntry(currIdx.toFloat(), redHold, quote, -1F)
                            barEntry.gdccBlueDashedBoxStart = true
                            redSolidColumn.add(barEntry)
                        }
                    }
                    TYPE_YELLOW_DASHED_BOX -> {
                        //减仓 减仓新增标志
                        if (lastRecord != null) {
                            //公布数据首行处理
                            val barEntry = BarEntry(currIdx.toFloat(), redHold, quote, -1F)
                            barEntry.gdccYellowDashedBoxStart = true
                            redSolidColumn.add(barEntry)
                        }
                    }
                    // Inside a no-data run, every bar is marked as a start except the series'
                    // final one. The final bar is marked as a stop instead.
                    TYPE_NO_DATA -> {
                        //无数据 红柱子高度为0
                        val barEntry = BarEntry(currIdx.toFloat(), 0f, quote, -1F)
                        barEntry.isNoDataStart = currIdx != klineQuoteList.size - 1
                        barEntry.isNoDataStop = currIdx == klineQuoteList.size - 1
                        redSolidColumn.add(barEntry)
                    }
                }
            } else {
                // Red is the default kind, so any case below that doesn't set newType draws a
                // plain red bar with whatever redHold it chose.
                var newType = TYPE_RED_SOLID_COLUMN
                when {
                    vnsPrivFundsTradeRecordsData == null -> {
                        //无数据
                        redHold = 0f
                        newType = TYPE_NO_DATA
                    }
                    // A missing action, "close" or "ignore" gives a red bar of height 0.
                    vnsPrivFundsTradeRecordsData.action == null || vnsPrivFundsTradeRecordsData.action == "close" || vnsPrivFundsTradeRecordsData.action == "ignore" -> {
                        // close ignore
                        redHold = 0f
                    }
                    // These are published records. The listed actions show holdVol directly. Any
                    // other action splits the bar only when adjVolChg is positive.
                    vnsPrivFundsTradeRecordsData.isReal == 1 -> {
                        // 是否为已公布数据 1是0否
                        when (vnsPrivFundsTradeRecordsData.action) {
                            "increase", "no-change", "open", "decrease" -> {
                                // 最新增仓量 增加 不变 开仓 减少
                                redHold = vnsPrivFundsTradeRecordsData.holdVol
                            }
                            else -> {
                                // 最新增量 只需加减仓量 减少
                                if (vnsPrivFundsTradeRecordsData.adjVolChg > 0F) {
                                    // For example, holdVol 1000 and adjVolChg 300 give a red
                                    // height of 700 and a purple height of 1000, so the purple bar
                                    // spans the 300 difference above the red one.
                                    redHold =
                                        vnsPrivFundsTradeRecordsData.holdVol - vnsPrivFundsTradeRecordsData.adjVolChg
                                    adjVolChg = vnsPrivFundsTradeRecordsData.holdVol
                                    newType = TYPE_PURPLE_SOLID_COLUMN
                                } else {
                                    redHold = 0f
                                }
                            }
                        }
                    }
                    else -> {
                        // 非公布数据 限制持仓变动
                        if (vnsPrivFundsTradeRecordsData.inferCountContinuous > 1) {
                            // 预计增量连续>1 无数据
                            when (vnsPrivFundsTradeRecordsData.action) {
                                //减仓出 蓝框
                                "reduce-out" -> {
                                    redHold = vnsPrivFundsTradeRecordsData.holdVol
                                    newType = TYPE_BLUE_DASHED_BOX
                                }
                                //挤水出 黄框
                                "squeeze-out" -> {
                                    redHold = vnsPrivFundsTradeRecordsData.holdVol
                                    newType = TYPE_YELLOW_DASHED_BOX
                                }
                                //无数据
                                else -> {
                                    redHold = 0f
                                }
                            }
                        } else {
                            // With inferCountContinuous at 1 or less, any action other than the
                            // two below leaves redHold at the previous quote's value while the
                            // type falls back to red.
                            when (vnsPrivFundsTradeRecordsData.action) {
                                //减仓出 蓝框
                                "reduce-out" -> {
                                    redHold = vnsPrivFundsTradeRecordsData.holdVol
                                    newType = TYPE_BLUE_DASHED_BOX
                                }
                                //挤水出 黄框
                                "squeeze-out" -> {
                                    redHold = vnsPrivFundsTradeRecordsData.holdVol
                                    newType = TYPE_YELLOW_DASHED_BOX
                                }
                            }
                        }
                    }
                }
                // 结束上一个虚线框
                when (lastType) {
                    // Before the new quote is added, the last red entry is switched from box start
                    // to box stop. This closes a blue or yellow box at the bar just before this
                    // quote.
                    TYPE_BLUE_DASHED_BOX -> {
                        redSolidColumn[redSolidColumn.size - 1].gdccBlueDashedBoxStart = false
                        redSolidColumn[redSolidColumn.size - 1].gdccBlueDashedBoxStop = true
                    }
                    TYPE_YELLOW_DASHED_BOX -> {
                        redSolidColumn[redSolidColumn.size - 1].gdccYellowDashedBoxStart = false
                        redSolidColumn[redSolidColumn.size - 1].gdccYellowDashedBoxStop = true
                    }
                    else -> {

                    }
                }
                // 后面仍有数据时不切换到无数据类型
                if (newType == TYPE_NO_DATA && !isRealNoData(klineQuoteList, currIdx)) {
                    //沿用上一类型
                } else {
                    //按正常逻辑执行下去
                    lastType = newType
                }
                // isRealNoData looks at this quote and at most four after it. For example, nulls
                // at 10..12 with data at 13 keep the previous type, but its bars get height 0
                // because redHold was reset. Nulls that run to the series' end inside that window
                // count as real no data.
                when (lastType) {
                    TYPE_RED_SOLID_COLUMN -> {
                        //当日公布 同上
                        redSolidColumn.add(BarEntry(currIdx.toFloat(), redHold, quote, 1F))
                    }
                    TYPE_PURPLE_SOLID_COLUMN -> {
                        redSolidColumn.add(BarEntry(currIdx.toFloat(), redHold, quote, 1F))
                        purpleSolidColumn.add(BarEntry(currIdx.toFloat(), adjVolChg, quote, 0F))
                    }
                    TYPE_BLUE_DASHED_BOX -> {
                        // Unlike the other kinds, the blue start bar passes redHold as its fourth
                        // argument instead of -1F.
                        val barEntry: BarEntry = BarEntry(currIdx.toFloat(), redHold, quote, redHold)
                        barEntry.gdccBlueDashedBoxStart = true
                        redSolidColumn.add(barEntry)
                    }
                    TYPE_YELLOW_DASHED_BOX -> {
                        //减仓 减仓新增标志
                        val barEntry = BarEntry(currIdx.toFloat(), redHold, quote, -1F)
                        barEntry.gdccYellowDashedBoxStart = true
                        redSolidColumn.add(barEntry)
                    }
                    TYPE_NO_DATA -> {
                        //无数据 红柱子高度为0
                        val barEntry = BarEntry(currIdx.toFloat(), 0f, quote, -1F)
                        barEntry.isNoDataStart = true
                        redSolidColumn.add(barEntry)
                    }
                }
                // lastRecord changes only here, so an equal record on the next quote goes through
                // the continuation branch above.
                lastRecord = vnsPrivFundsTradeRecordsData
            }
            currIdx++
        }
    }

    /**
     * This returns the first CustomBarChartRenderer among the combined renderer's sub-renderers,
     * or null if there is none. With null, drawExtras draws nothing.
     */
    private fun getCustomBarChartRenderer(): CustomBarChartRenderer? {
        if (mRenderer is CombinedChartRenderer) {
            (mRenderer as CombinedChartRenderer).subRenderers.forEach {
                if (it is CustomBarChartRenderer) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * The box state read here is held by the renderer. After drawing, the yellow and blue boxes
     * are always cleared, and the no-data info is reset only when it was drawn.
     */
    override fun drawExtras(canvas: Canvas?) {
        if (canvas == null) return
        getCustomBarChartRenderer()?.run {

            val noDataBoxInfo = noDataBoxInfo
            // The marker is drawn when start is not past end, or when end is Float.MAX_VALUE,
            // which means the no-data span is open to the right.
            if (noDataBoxInfo != null && (!(noDataBoxInfo.start > noDataBoxInfo.end) || noDataBoxInfo.end == Float.MAX_VALUE)) {
                // 绘制竖线
                mPaint.pathEffect = null
                mPaint.style = Paint.Style.FILL
                mPaint.strokeWidth = 2f
                mPaint.color = Color.parseColor("#DEDEDE")

                // The grey vertical line runs the full chart height at the start of the no-data
                // span.
                canvas.drawLine(noDataBoxInfo.start, 0F, noDataBoxInfo.start, height.toFloat(), mPaint)

                mPaint.textSize = 12.sp2pxFloat(context)
                mPaint.color = Color.parseColor("#B5B5B5")
                val text = "*数据未公布"
                mPaint.getTextBounds(text, 0, text.length, mRect)
                val width = mRect.width()
                // The caption is centred between the marker and the chart's right edge. The outer
                // width is named explicitly because the local width holds the text width. For
                // example, chart width 1000, start 600 and text width 80 give 600 + 200 - 40 =
                // 760.
                var start = noDataBoxInfo.start + (this@ShareholderOpenInterestChart.width - noDataBoxInfo.start) / 2 - width / 2
                //距离左端超过30即可，如果小于 显示在标记位置右边30px；如果大于正整数 直接显示屏幕中间
                if (start < noDataBoxInfo.start) start = noDataBoxInfo.start + 30
                canvas.drawText(
                    text,
                    start,
                    height / 2 + mRect.height() / 2F,
                    mPaint
                )
                noDataBoxInfo.reset()
            }

            val yellowBlueDashedBox = yellowDashedBox
            if (yellowBlueDashedBox != null) {
                //起始点
                val startX = yellowBlueDashedBox.start + 5
                val startY = yellowBlueDashedBox.top + 4
                //结束点
                var stopX =
                    if (yellowBlueDashedBox.end == Float.MAX_VALUE) this@ShareholderOpenInterestChart.width + 5F else yellowBlueDashedBox.end
                var stopY = bottom - 4f
                //矩形区域
                mPath.reset()
                mPath.moveTo(startX, startY)
                mPath.lineTo(stopX, startY)
                mPath.lineTo(stopX, stopY)
                mPath.lineTo(startX, stopY)
                mPath.close()

                //覆盖背景
                mPaint.color = Color.WHITE
                mPaint.style = Paint.Style.FILL
                // The white fill, without the inset, covers the bars underneath before the dashed
                // outline goes on top.
                canvas.drawRect(
                    yellowBlueDashedBox.start,
                    yellowBlueDashedBox.top.toFloat(),
                    stopX,
                    bottom.toFloat(),
                    mPaint
                )
                mPaint.color = Color.parseColor("#FF9400")
                mPaint.style = Paint.Style.STROKE
                mPaint.strokeWidth = getDp(1).toFloat()
                // A stroke 1 dp wide uses the shared dash pattern.
                mPaint.pathEffect = mPathEffect
                canvas.drawPath(mPath, mPaint)
            }
            // The yellow box is cleared whether or not it was drawn, so the renderer must set it
            // again on the next frame.
            yellowDashedBox = null

            // The blue box uses the same geometry. It is drawn after the yellow one, so its white
            // fill hides any yellow box it overlaps.
            val blueDashedBox = blueDashedBox
            if (blueDashedBox != null) {
                //起始点
                var startX = blueDashedBox.start + 5
                var startY = blueDashedBox.top + 4
                //结束点
                var stopX =
                    if (blueDashedBox.end == Float.MAX_VALUE) this@ShareholderOpenInterestChart.width + 5F else blueDashedBox.end
                var stopY = bottom - 4f
                //矩形区域
                mPath.reset()
                mPath.moveTo(startX, startY)
                mPath.lineTo(stopX, startY)
                mPath.lineTo(stopX, stopY)
                mPath.lineTo(startX, stopY)
                mPath.close()

                //覆盖背景
                mPaint.color = Color.WHITE
                mPaint.style = Paint.Style.FILL
                canvas.drawRect(
                    blueDashedBox.start,
                    blueDashedBox.top.toFloat(),
                    stopX,
                    bottom.toFloat(),
                    mPaint
                )
                mPaint.color = Color.parseColor("#2882FF")
                mPaint.style = Paint.Style.STROKE
                mPaint.strokeWidth = getDp(1).toFloat()
                mPaint.pathEffect = mPathEffect
                canvas.drawPath(mPath, mPaint)
            }

            this.blueDashedBox = null
        }
    }

    /**
     * 检查是否有真实数据在后面的情况：until元素出现真实数据即括号内表达式结束
     */
    private fun isRealNoData(klineQuoteList: List<KlineQuote>, currentIndex: Int) =
        (currentIndex until min(klineQuoteList.size, currentIndex + 5))
            .all { klineQuoteList[it].vnsPrivFundsTradeRecordsData == null }


    /**
     * Single live quote updates are ignored, and this always returns true. The bars change only
     * through setNewData or setLoadMoreData.
     */
    override fun updateLatestQuote(quote: Quote): Boolean {

        return true
    }
}
