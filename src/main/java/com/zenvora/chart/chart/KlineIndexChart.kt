/*
 * Draws a candlestick chart with one main indicator overlay, chosen by currentIndex, on top of
 * BaseKLineChart. Full loads go through setNewData, older history is prepended by setLoadMoreData,
 * and handleEvent takes control events. Every data path first recomputes the indicator through the
 * helper for the current tab, then runs initSet to reapply candle-set options, then notifies the
 * combined data and the chart. The fields currentIndex, event, iconType, isShowRange and
 * timeRangeData persist across calls, so initSet can restore icon and range options after the data
 * is rebuilt.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.util.AttributeSet
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.renderer.CandleStickChartRenderer
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.zenvora.base.utils.replace
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.index.BollIndexHelper
import com.zenvora.chart.index.CYCIndexHelper
import com.zenvora.chart.index.KlineCandleHelper
import com.zenvora.chart.index.MaIndexHelper
import com.zenvora.chart.index.jgzf.JGZFIndexHelper
import com.zenvora.chart.ldzf.LDZFHelper
import com.zenvora.chart.tools.KLineTools
import com.zenvora.chart.utils.TAB_BOLL
import com.zenvora.chart.utils.TAB_CYC
import com.zenvora.chart.utils.TAB_JGZF
import com.zenvora.chart.utils.TAB_MA
import com.zenvora.chart.utils.TAB_ZLQLZB
import com.zenvora.chart.utils.getDrawableList
import com.zenvora.chart.utils.movePointToRight
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TimeRangeData
import kotlin.math.sqrt

class KlineIndexChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseKLineChart(context, attrs, defStyleAttr) {

    /**
     * Set only by ZLCM_RANGE; initSet turns the range on only when this and zlcmIsEnable are both
     * true.
     */
    private var isShowRange = false
    /**
     * Cleared on every full load and set by ZLCM_RANGE_CHANGE, then passed to the candle set.
     */
    private var timeRangeData: TimeRangeData? = null
    /**
     * Holds the last page given to setLoadMoreData; its size decides whether loading continues and
     * where the view scrolls.
     */
    private val tempKlineData = ArrayList<KlineQuote>()

    /**
     * 技术指标辅助类
     */
    private val maIndexHelper by lazy { MaIndexHelper(this) }
    private val bollIndexHelper by lazy { BollIndexHelper(this) }
    private val cycIndexHelper by lazy { CYCIndexHelper(this) }
    private val zlqlIndexHelper by lazy { KlineCandleHelper(this) }
    private val mJGZFMAIndexHelper by lazy { JGZFIndexHelper(this) }
    /**
     * Starts at 1 and is replaced in initChart by KLineTools.getMainTab before any data arrives.
     */
    private var currentIndex: Int = 1
    private val newMatrix by lazy { Matrix() }
    /**
     * Last handled event code; initSet reads it so that a CLOSE_ICON choice survives a data
     * rebuild.
     */
    private var event = DRAW_ICON_ALL
    private var iconType = "all"

    override fun initChart() {
        super.initChart()
        currentIndex = KLineTools.getMainTab(currentIndex)
        QuoteDataProvider.toolStateHasChange = false
    }

    override fun setLoadMoreData(quoteInfo: List<KlineQuote>): Boolean {
        tempKlineData.replace(quoteInfo)
        // A page with fewer than 300 entries, or none at all, switches further loading off.
        if(tempKlineData.isEmpty() || tempKlineData.size < 300){
            setLoadMoreEnabled(false)
        }
        // With no chart data yet the page is handled as a full load and false is returned; true
        // means it was prepended.
        if (data == null || (data as CombinedData).dataSetCount == 0) {
            setNewData(tempKlineData)
            return false
        }
        val preDataCount = klines.size
        // Older bars go in front, so every existing bar's index shifts up by the page size.
        klines.addAll(0, tempKlineData)
        val dataCount = klines.size
        addMoreIndexData(klines)
        // Example: 300 bars before and 300 added gives dataCount 600, offset 2.0, scaleFactor 2,
        // so the X zoom doubles and the old bars keep their on-screen width.
        val offset = dataCount * 1.0F / preDataCount
        val scaleFactor = sqrt(offset * offset)  //实际增加的比例

        viewPortHandler.apply {
            matrixTouch.postScale(scaleFactor, 1F)
            // The zoom limits grow by the same factor, keeping the allowed bar widths unchanged.
            setMinMaxScaleX(minScaleX * scaleFactor, maxScaleX * scaleFactor)
        }

        initSet()
        (data as CombinedData).notifyDataChanged()
        notifyDataSetChanged()
        // The bar that was leftmost now sits at index equal to the page size, so scrolling there
        // keeps the view in place.
        moveViewToX(tempKlineData.size.toFloat())
        return true
    }

    override fun setNewData(quoteInfo: List<KlineQuote>) {
        timeRangeData = null
        klines.replace(quoteInfo)
        setIndexData(klines)
        // With 50 or more bars the axis spans the data plus half a bar on each side and between 50
        // and 80 bars are visible at once.
        if (klines.size >= 50) {
            xAxis.apply {
                // 直接写入坐标轴范围,左右各留半根K线
                mAxisMinimum = (data as CombinedData).xMin - 0.5F
                mAxisMaximum = (data as CombinedData).xMax + 0.5F
            }

            setVisibleXRange(50F, 80F)
            viewPortHandler.apply {
                setMinimumScaleX(calMaxScale(klines.size))
            }
        } else {
            // With fewer than 50 bars the axis is fixed from -1 to 50, so bars are as wide as if
            // 50 were present, and zoom is reset with newMatrix, which is never modified and so
            // stays the identity.
            xAxis.apply {
                axisMaximum = 50F
                axisMinimum = -1F
                viewPortHandler.apply {
                    setMinimumScaleX(1F)
                    // 重置缩放矩阵
                    refresh(newMatrix, this@KlineIndexChart, false)
                }
            }
        }
        // Both branches share the same maximum zoom of 20.
        viewPortHandler.setMaximumScaleX(20F)

        initSet()
        (data as CombinedData).notifyDataChanged()
        notifyDataSetChanged()
        movePointToRight()
    }

    override fun handleEvent(event: Int, obj: Any?) {
        // Stored before the switch, so even codes without a branch change what initSet later does
        // with icons.
        this.event = event
        // When no first data set exists, icon and range events only update the stored fields.
        val candleDataSet = firstDataSet as CandleDataSet?
        when (event) {
            SWITCH_INDEX -> {
                currentIndex = obj as Int
                setIndexData(klines)
                initSet()
                (data as CombinedData).notifyDataChanged()
                notifyDataSetChanged()
            }
            // The four icon events share one branch; only CLOSE_ICON hides the icons, and obj must
            // be a String.
            CLOSE_ICON, DRAW_ICON_DOWN, DRAW_ICON_UP, DRAW_ICON_ALL -> {
                iconType = obj as String
                candleDataSet?.apply {
                    setDrawIcons(if(event == CLOSE_ICON) false else true)
                    setIconType(iconType)
                }

            }
            CLOSE_RANGE -> {
                // This local shadows the field, so the stored flag is unchanged and the next
                // initSet resets the shader range from zlcmIsEnable.
                val isShowRange = obj as Boolean
                candleDataSet?.apply {
                    setDrawShaderRange(isShowRange)
                }
            }
            ZLCM_RANGE -> {
                isShowRange = obj as Boolean
                candleDataSet?.apply {
                    setDrawRange(isShowRange)
                }
            }
            ZLCM_RANGE_CHANGE -> {
                timeRangeData = (obj as TimeRangeData)
                candleDataSet?.apply {
                    setRangeData(timeRangeData)
                    setDrawRange(isShowRange)
                }
            }
            DATA_UPDATE -> {
                // Updates for another stock are ignored; a null obj passes only when the current
                // stock id is also null.
                if((obj as String?) != QuoteDataProvider.currentStock?.id) return
                setIndexData(klines)
                initSet()
                (data as CombinedData).notifyDataChanged()
                notifyDataSetChanged()
            }
        }
        // Redraws for every event, including codes with no branch.
        invalidate()
    }


    /**
     * 更新全部数据数据
     */
    override fun updateData() {
        // The indicator and set options are rebuilt before the base class refreshes the chart.
        setIndexData(klines)
        initSet()
        super.updateData()

    }

    override fun createCandleEntry(index: Int, klineQuote: KlineQuote): CandleEntry {
        // Icon source by priority: the TAB_ZLQLZB tab uses LDZF signal icons, otherwise lhbIcons
        // when jgzfIsEnable is true, otherwise icons.
        val icons = if (currentIndex == TAB_ZLQLZB)
            LDZFHelper.getSignalIcons(
                klineQuote.ldzfDataInfo?.ldzfSignal,
                QuoteDataProvider.isStock
            )
        else if (QuoteDataProvider.jgzfIsEnable())
            klineQuote.lhbIcons
        else klineQuote.icons

        return CandleEntry(
            index.toFloat(),
            klineQuote.highPx?.toFloat() ?: 0F,
            klineQuote.lowPx?.toFloat() ?: 0F,
            klineQuote.openPx?.toFloat() ?: 0F,
            klineQuote.closePx?.toFloat() ?: 0F,
            icons,
            klineQuote
        ).apply {
            // In LDZF decision-making mode the single icon name is blanked and top and bottom icon
            // lists are built from ldzfDataInfo instead.
            if (QuoteDataProvider.toolsIsOpen("LDZF")
                && LDZFHelper.isLDZFDecisionMakingMode()
            ) {
                iconName = ""
                topIcons = LDZFHelper.getTopIcons(klineQuote.ldzfDataInfo?.rotationTactics1dData)
                bottomIcons = LDZFHelper.getBottomIcons(klineQuote.ldzfDataInfo)
            }
        }
    }

    override fun createLineDataSet(
        maAvgPxValues: List<Entry>,
        label: String,
        color: Int
    ): LineDataSet {
        val set0 = super.createLineDataSet(maAvgPxValues, label, color)
        //关闭高亮
        set0.isHighlightEnabled = false
        return set0
    }

    /**
     * 自定义的 判定多空线标示
     */
    fun dataIsInLeft(entry: Entry): Boolean {
        (mRenderer ?: return false).apply {
            // Delegates to the first CandleStickChartRenderer among the combined renderer's
            // sub-renderers; any other renderer setup answers false.
            if (this is CombinedChartRenderer) {
                subRenderers.forEach {
                    if (it is CandleStickChartRenderer) {
                        return it.entryIsInLeft(entry)
                    }
                }
                return false
            } else return false
        }
    }

    /**
     * Same dispatch as setIndexData, applied to the merged list after older bars are prepended.
     */
    private fun addMoreIndexData(klineQuote: ArrayList<KlineQuote>) {
        // As in setIndexData, an unknown index is treated as the moving average.
        when (currentIndex) {
            TAB_MA -> {
                maIndexHelper.setIndexData(klineQuote)
            }

            TAB_BOLL -> {
                bollIndexHelper.setIndexData(klineQuote)
            }
            TAB_ZLQLZB -> {
                zlqlIndexHelper.setIndexData(klineQuote)
            }
            TAB_CYC -> {
                cycIndexHelper.setIndexData(klineQuote)
            }
            TAB_JGZF -> {
                mJGZFMAIndexHelper.setIndexData(klineQuote)
            }
            else -> {
                maIndexHelper.setIndexData(klineQuote)
            }
        }
    }


    private fun initSet() {
        // The label match ignores case; if no such set exists, no options are applied.
        val set0 = candleData.getDataSetByLabel("candle", true) as CandleDataSet?

        when (currentIndex) {
            // On this tab icons are always drawn and all range features are off.
            TAB_ZLQLZB -> {
                set0?.apply {
                    setDrawIcons(true)
                    setDrawRange(false)
                    setDrawShaderRange(false)
                    setShowRangeNum(false)
                }
            }
            TAB_JGZF, TAB_MA, TAB_BOLL, TAB_CYC -> {
                val isDrawShaderRange = QuoteDataProvider.zlcmIsEnable()
                set0?.apply {
                    setDrawShaderRange(isDrawShaderRange)
                    // Example: after CLOSE_ICON, or with zlcm disabled, icons show only if
                    // jgzfIsEnable is true; otherwise they always show.
                    setDrawIcons(if ((event == CLOSE_ICON) || !isDrawShaderRange) QuoteDataProvider.jgzfIsEnable() else true)
                    setDrawRange(isShowRange && isDrawShaderRange)
                    setRangeData(timeRangeData)
                    setIconType(iconType)
                    setDisable(false)
                    setShowRangeNum(true)
                    setDefalutRange(29)
                    setRangeLineColor(Color.parseColor("#4F92EC"))
                    setRangeShapeColor(Color.parseColor("#1f4F92EC"))
                }
            }
        }
        // The icon bitmaps are set for every tab whenever the candle set exists.
        set0?.apply {
            set0.setBitmap(context.getDrawableList())
        }
    }

    /**
     * Helpers are lazy, so only indicators that are actually selected get created.
     */
    private fun setIndexData(quoteInfo: ArrayList<KlineQuote>) {
        when (currentIndex) {
            TAB_MA -> {
                maIndexHelper.setIndexData(quoteInfo)
            }

            TAB_BOLL -> {
                bollIndexHelper.setIndexData(quoteInfo)
            }
            TAB_ZLQLZB -> {
                zlqlIndexHelper.setIndexData(quoteInfo)
            }

            TAB_CYC -> {
                cycIndexHelper.setIndexData(quoteInfo)
            }

            TAB_JGZF -> {
                mJGZFMAIndexHelper.setIndexData(quoteInfo)
            }

            // 未知指标按均线处理
            else -> {
                maIndexHelper.setIndexData(quoteInfo)
            }
        }
    }

    override fun updateLatestQuote(quote: Quote): Boolean {
        return true
    }
}
