/*
 * Draws three fund-flow lines (north, sh, sz) on a time X axis from a list of FundsFlow records,
 * and can then append further points one at a time. setData turns each record into one Entry per
 * series at x = list index and stores the record as the entry's data. Meanwhile the shared min and
 * max fields collect the Y bounds that are written to the left axis. addMoreData extends the same
 * series and bounds later. drawMarkers reads the record back from the highlighted entry and shows
 * its trade time in a bottom marker kept inside the content area.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.zenvora.base.utils.round
import com.zenvora.base.utils.toMillionFloat
import com.zenvora.chart.R
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.markerview.UpdownMarkerBottomView
import com.zenvora.chart.renderer.TimeXAxis
import com.zenvora.chart.renderer.TimeXAxisRenderer
import com.zenvora.design.ColorService
import com.zenvora.http.bean.FundsFlow
import kotlin.math.max
import kotlin.math.min

class FundFlowChart2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.zenvora.chart.base.BaseLineChart<FundsFlow>(context, attrs, defStyleAttr) {
    /**
     * Same object as the chart's xAxis, cast once in init so updateAxis can set time labels; it
     * must be assigned before updateAxis runs.
     */
    private lateinit var xAxisLine: TimeXAxis

    private val markerBottom by lazy { UpdownMarkerBottomView(context) }

    companion object {
        /**
         * These labels are also lookup keys: addMoreData finds each series by these strings,
         * ignoring case.
         */
        const val DATA_SET_LABLE_SH = "sh"
        const val DATA_SET_LABLE_SZ = "sz"
        const val DATA_SET_LABLE_NORTH = "north"
    }

    private val redFade by lazy { ContextCompat.getDrawable(context, R.drawable.chart_fade_red_fund) }
    private val orangeFade by lazy { ContextCompat.getDrawable(context, R.drawable.chart_fade_orange) }
    private val blueFade by lazy { ContextCompat.getDrawable(context, R.drawable.chart_fade_blue) }
    private val orange by lazy { Color.parseColor("#F7A636") }
    private val blue by lazy { Color.parseColor("#4f92ec") }
    private val red by lazy { ColorService.profitColor }
    /**
     * Running Y bounds shared by toLineSetValues, setData and addMoreData; they start at zero and
     * are only widened, never reset, so the left axis always spans zero and never shrinks across
     * reloads.
     */
    var min = 0f
    var max = 0F
    /**
     * When true, series get no fill drawable, the north and sz colors swap, and axis labels get
     * the 亿 suffix.
     */
    var isBxzjChar = false
    override fun init() {
        super.init()
        // Replaced before the xAxis getter is cast to TimeXAxis below; the renderer receives this
        // same instance.
        mXAxis = TimeXAxis()
        mXAxisRenderer = TimeXAxisRenderer(
            mViewPortHandler,
            (mXAxis as TimeXAxis),
            mLeftAxisTransformer,
            this
        )

        setDrawMarkers(true)

        val gray = Color.parseColor("#DEDEDE")
        xAxisLine = xAxis as TimeXAxis
        xAxisLine.position = XAxis.XAxisPosition.BOTTOM
        xAxisLine.setGridColor(gray)
        xAxisLine.setAxisLineColor(gray)
        xAxisLine.setDrawGridLines(true)

        leftAxis.setDrawGridLines(true)
        // The flag is read each time a label is formatted, so changing isBxzjChar takes effect on
        // the next redraw.
        leftAxis.setValueFormatter { value, axis ->
            value.round(0) + (if (isBxzjChar)
                "亿"
            else
                ""
                    )
        }
    }

    /**
     * Replaces all three series; toLineSetValues runs first because it widens min and max, which
     * are applied to the left axis after updateAxis.
     */
    override fun setData(datas: List<FundsFlow>) {
        val lineValues = toLineSetValues(datas)
        // 北向线样式
        val fadeDrawableS = if (isBxzjChar) null else redFade
        // 沪线样式
        val fadeDrawableH = if (isBxzjChar) null else orangeFade
        // 深线样式
        val fadeDrawableB = if (isBxzjChar) null else blueFade

        // 北向与深线颜色
        val colorS = if (isBxzjChar) blue else red
        // Only the north and sz colors depend on the flag; sh is always orange.
        val colorH = if (isBxzjChar) red else blue

        val dataSets = ArrayList<ILineDataSet>()
        // Series are added in the order north, sh, sz, which fixes their data set indices.
        createLineDataSet(lineValues.northValues, DATA_SET_LABLE_NORTH, colorS, fadeDrawableS)
            .apply { isHighlightEnabled = true }
            .run { dataSets.add(this) }

        createLineDataSet(
            lineValues.shValues,
            DATA_SET_LABLE_SH,
            orange,
            fadeDrawableH
        )
            .apply { isHighlightEnabled = true }
            .run { dataSets.add(this) }
        createLineDataSet(lineValues.szValues, DATA_SET_LABLE_SZ, colorH, fadeDrawableB)
            .apply { isHighlightEnabled = true }
            .run { dataSets.add(this) }
        data = LineData(dataSets)

        updateAxis()

        leftAxis.axisMinimum = min
        leftAxis.axisMaximum = max

        lineData.notifyDataChanged()
        notifyDataSetChanged()
        // Matches the axisMaximum of 241 set in updateAxis, so all slots fit the view at once.
        setVisibleXRange(241f, 241f)
        invalidate()
    }

    /**
     * Appends one record to every series and is ignored until setData has produced entries. Each
     * new x equals the series' current entry count, so with 120 points the new one lands at x =
     * 120, right after the last index set by toLineSetValues.
     */
    fun addMoreData(fundsFlow: FundsFlow) {
        if (data == null || lineData.entryCount == 0) {
            return
        }
        // A missing label gives null here, and the ?. calls below then skip only that series.
        @Suppress("UNCHECKED_CAST")
        val northDataSet = lineData.getDataSetByLabel(DATA_SET_LABLE_NORTH, true) as? DataSet<Entry>
        @Suppress("UNCHECKED_CAST")
        val shDataSet = lineData.getDataSetByLabel(DATA_SET_LABLE_SH, true) as? DataSet<Entry>
        @Suppress("UNCHECKED_CAST")
        val szDataSet = lineData.getDataSetByLabel(DATA_SET_LABLE_SZ, true) as? DataSet<Entry>

        // A null amount is plotted as 0, as in toLineSetValues.
        northDataSet?.addEntry(
            Entry(
                northDataSet.entryCount.toFloat(),
                fundsFlow.fundNorth?.toMillionFloat() ?: 0F,
                fundsFlow
            )
        )
        shDataSet?.addEntry(
            Entry(
                shDataSet.entryCount.toFloat(),
                fundsFlow.fundSh?.toMillionFloat() ?: 0F,
                fundsFlow
            )
        )
        szDataSet?.addEntry(
            Entry(
                szDataSet.entryCount.toFloat(),
                fundsFlow.fundSz?.toMillionFloat() ?: 0F,
                fundsFlow
            )
        )
        // Recomputes yMin and yMax so the widening below sees the new point.
        lineData.notifyDataChanged()
        // The axis bounds are fixed in setData, so a new point past them widens them.
        min = min(min, lineData.yMin)
        max = max(max, lineData.yMax)
        leftAxis.axisMinimum = min
        leftAxis.axisMaximum = max
        notifyDataSetChanged()
        invalidate()

    }

    /**
     * Called from setData before the bounds are applied; fixes the X range at 241 slots labelled
     * by QuoteDataProvider and turns off pinch, Y scaling and double-tap zoom.
     */
    override fun updateAxis() {
        xAxisLine.xLabels = QuoteDataProvider.getAllXLabels()
        xAxisLine.axisMaximum = 241f
        setPinchZoom(false)
        setScaleYEnabled(false)
        setDoubleTapToZoomEnabled(false)
        // scaleY 重置为 1
        scaleY = 1f
        zoom(1f, 1f, 1f, 1f)
    }

    /**
     * 转换数据
     */
    private fun toLineSetValues(flows: List<FundsFlow>): FundFlowGroupValue {
        val northList = ArrayList<com.github.mikephil.charting.data.Entry>()
        val shList = ArrayList<com.github.mikephil.charting.data.Entry>()
        val szList = ArrayList<com.github.mikephil.charting.data.Entry>()
        // x is the list position, so the third record sits at x = 2 in all three series. Worked
        // bounds: with min and max at 0 and amounts 5, -3, 2, min becomes -3 and max 5.
        flows.forEachIndexed { index, fundsFlow ->
            val northFund = fundsFlow.fundNorth?.toMillionFloat() ?: 0F
            val shFund = fundsFlow.fundSh?.toMillionFloat() ?: 0F
            val szFund = fundsFlow.fundSz?.toMillionFloat() ?: 0F
            northList.add(com.github.mikephil.charting.data.Entry(index.toFloat(), northFund, fundsFlow))
            shList.add(com.github.mikephil.charting.data.Entry(index.toFloat(), shFund, fundsFlow))
            szList.add(com.github.mikephil.charting.data.Entry(index.toFloat(), szFund, fundsFlow))
            max = max(max, northFund)
            max = max(max, shFund)
            max = max(max, szFund)
            min = min(min, northFund)
            min = min(min, shFund)
            min = min(min, szFund)
        }
        return FundFlowGroupValue(
            northList,
            shList,
            szList
        )
    }


    /**
     * Replaces default marker drawing with one bottom marker per highlight, showing that record's
     * trade time.
     */
    override fun drawMarkers(canvas: Canvas) {
        // 如果 marker 不可用或者没有选中的数据
        if (!isDrawMarkersEnabled || !valuesToHighlight()) return
        for (i in mIndicesToHighlight.indices) {
            val highlight = mIndicesToHighlight[i]
            // A highlight with no entry ends the whole loop, not just this iteration.
            val e = lineData
                .getEntryForHighlight(mIndicesToHighlight[i]) ?: return
            val pos = getMarkerPosition(highlight)
            // 检验位置是否在边界内
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue
            // Every entry built in this class carries its FundsFlow record, whether it came from
            // setData or addMoreData.
            val flow = e.data as FundsFlow
            // 设置并绘制 MarkerView
            this.markerBottom.setTime(flow.tradeTime)
            this.markerBottom.refreshContent(e, mIndicesToHighlight[i])
            // UNSPECIFIED specs let the marker take its natural size before layout.
            this.markerBottom.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            this.markerBottom.layout(
                0, 0, this.markerBottom.measuredWidth,
                this.markerBottom.measuredHeight
            )
            // Keeps the draw x at least half the marker width from either content edge. With
            // contentRight 1000, pos 980 and width 100, offset is 50 and 20 <= 50, so x becomes
            // 950.
            val offset = this.markerBottom.width / 2
            if ((mViewPortHandler.contentRight() - pos[0]) <= offset) {
                this.markerBottom.draw(
                    canvas, mViewPortHandler.contentRight() - offset.toFloat(),
                    mViewPortHandler.contentBottom()
                )
            } else if ((pos[0] - mViewPortHandler.contentLeft()) <= offset) {
                this.markerBottom.draw(
                    canvas,
                    mViewPortHandler.contentLeft() + offset.toFloat(),
                    mViewPortHandler.contentBottom()
                )
            } else
                this.markerBottom.draw(
                    canvas,
                    pos[0],
                    mViewPortHandler.contentBottom()
                )
        }
    }
}
