/*
 * Abstract main chart on top of BaseChart that keeps a Config, a single Y-range listener and three
 * marker views, and draws those markers over highlighted candles. Subclasses supply initChart and
 * firstDataSet, and every first/last entry and timestamp query reads from that one data set.
 * setMarker must run before drawMarkers meets a highlight, because the marker fields are lateinit.
 * setConfig must run before getConfig or getEntryIntervalTimestamp's fallback, since getConfig
 * force-unwraps mConfig.
 */
package com.zenvora.chart.base

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.blankj.utilcode.util.ScreenUtils
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.zenvora.chart.formatter.DefaultYAxisValueFormatter
import com.zenvora.chart.interfaces.MainChartView
import com.zenvora.chart.interfaces.MainKLinesContainer
import com.zenvora.chart.interfaces.OnKlineYvalueChangeListener
import com.zenvora.chart.markerview.BottomMarkerView
import com.zenvora.chart.markerview.CustomMarkerView
import com.zenvora.chart.model.Config
import com.zenvora.chart.model.TimeType
import com.zenvora.chart.utils.firstEntry
import com.zenvora.chart.utils.lastEntry
import com.zenvora.chart.utils.getTime
import com.zenvora.http.bean.KlineQuote

/**
 * 主图-BaseChart的拓展类
 */
abstract class BaseMainChart<T : Entry> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseChart(context, attrs, defStyleAttr), MainChartView, MainKLinesContainer {

    abstract fun initChart()

    /**
     * The data's own notifyDataChanged recomputes its min/max first, then the chart's
     * notifyDataSetChanged rebuilds axes and viewport from those values. The cast assumes data is
     * a CombinedData and throws otherwise, including when data is null.
     */
    open fun updateData() {
        // refresh
        val mMainChartData = data as CombinedData
        mMainChartData.apply {
            notifyDataChanged()
        }

        notifyDataSetChanged()
    }

    open fun handleEvent(event: Int, obj: Any? = null) {}

    private var listener: OnKlineYvalueChangeListener? = null

    /**
     * Forwards the new Y range to the one registered listener and does nothing if none is set.
     */
    fun onYvalueChange(chartYmax: Float, chartYmin: Float) {
        listener?.onChange(chartYmax, chartYmin)
    }

    /**
     * Replaces any earlier listener, so only the most recent one receives onYvalueChange calls.
     */
    fun addOnYvalueChangeListener(listener: OnKlineYvalueChangeListener) {
        this.listener = listener
    }

    /**
     * Created on first access, so subclasses that never use it never build it.
     */
    protected val mDefaultYAxisValueFormatter by lazy {
        DefaultYAxisValueFormatter(2)
    }

    var mConfig: Config? = null
    override fun setConfig(config: Config) {
        mConfig = config
    }

    /**
     * Throws NullPointerException if setConfig has not been called yet.
     */
    override fun getConfig(): Config {
        return mConfig!!
    }

    /**
     * 最后一根K线数据
     */
    open fun getLastKlineQuote(): KlineQuote? = null

    /**
     * 最后一个entry
     */
    fun getLastEntry(): T? {
        return firstDataSet?.lastEntry
    }

    /**
     * 第一个entry
     */
    fun getFirstEntry(): T? {
        return firstDataSet?.firstEntry
    }

    /**
     * 相邻两根蜡烛的间隔时间
     */
    fun getEntryIntervalTimestamp(): Int {
        // The second entry is only read when there are more than two entries, so a set with
        // exactly two falls back too. With entries at 1000 and 1060 the result is 60. In the
        // fallback, a period of 5 gives 5 * 60 = 300.
        val firstEntry = getFirstEntry()
        val secondEntry =
            if ((firstDataSet?.entryCount ?: 0) > 2) firstDataSet?.values?.get(1) else null
        return if (firstEntry != null && secondEntry != null) {
            secondEntry.getTime().minus(firstEntry.getTime())
        } else {
            getConfig().period * 60
        }
    }

    /**
     * Null when firstDataSet is null. Otherwise the value comes from the lastEntry helper.
     */
    override fun getLastKLineTimestamp(): Int? {
        return firstDataSet?.lastEntry?.getTime()
    }

    override fun getFirstKLineTimestamp(): Int? {
        return firstDataSet?.firstEntry?.getTime()
    }

    abstract val firstDataSet: DataSet<T>?


    private lateinit var markerLeft: CustomMarkerView

    private lateinit var markerRight: CustomMarkerView

    private lateinit var markerBottom: BottomMarkerView

    /**
     * Chooses the marker layout in drawMarkers. It stays TIME_AVG until setMarker changes it.
     */
    private var timeType: TimeType = TimeType.TIME_AVG

    /**
     * Initialises the lateinit marker fields; drawMarkers reads them whenever a highlight exists.
     */
    fun setMarker(
        markerLeft: CustomMarkerView,
        markerRight: CustomMarkerView,
        markerBottom: BottomMarkerView,
        timeType: TimeType,
    ) {
        this.markerLeft = markerLeft
        this.markerRight = markerRight
        this.markerBottom = markerBottom
        this.timeType = timeType
    }

    override fun drawMarkers(canvas: Canvas) {
        // nothing to draw if markers are disabled or nothing is highlighted
        if (!isDrawMarkersEnabled || !valuesToHighlight()) return

        // Each highlight gets its own price marker(s) and time marker.
        for (i in mIndicesToHighlight.indices) {
            val highlight = mIndicesToHighlight[i]

            // A missing entry returns from the whole method, so any later highlights are skipped
            // as well, unlike the out-of-bounds case below, which continues.
            val entry = mData.getEntryForHighlight(mIndicesToHighlight[i]) ?: return

            val pos = getMarkerPosition(highlight)

            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                continue
            }
            // Casts the entry's data to KlineQuote, which throws if an entry carries any other
            // payload.
            val klineQuote = entry.data as KlineQuote
            // In TIME_AVG mode both side markers are drawn at the highlight's y: the left one
            // shows the close price, the right one the percent.
            if (timeType == TimeType.TIME_AVG) {
                markerLeft.setData(klineQuote.closePx?.toFloat() ?: 0f, false)
                markerRight.setData(klineQuote.percent, true)
                markerLeft.refreshContent(entry, mIndicesToHighlight[i])
                markerRight.refreshContent(entry, mIndicesToHighlight[i])
                // UNSPECIFIED specs let each marker size itself to its content, and layout at the
                // origin fills in width and height before the draw offsets use them.
                markerLeft.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                markerRight.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                markerLeft.layout(
                    0,
                    0, markerLeft.measuredWidth, markerLeft.measuredHeight
                )
                markerRight.layout(
                    0,
                    0, markerRight.measuredWidth, markerRight.measuredHeight
                )
                markerLeft.draw(
                    canvas,
                    mViewPortHandler.contentLeft() + (markerLeft.width / 2),
                    pos[1] + (markerLeft.height / 2)
                )
                markerRight.draw(
                    canvas,
                    mViewPortHandler.contentRight() - (markerRight.width / 2),
                    pos[1] + (markerRight.height / 2)
                )
            } else {
                // Only one price marker is drawn, on the side opposite the touch. For example,
                // with a 1080 px screen and x = 700, 700 >= 540, so the left marker is used. The
                // split uses the screen width, not the chart content width.
                if (pos[0] >= ScreenUtils.getScreenWidth() / 2) {
                    markerLeft.setData(klineQuote.closePx?.toFloat() ?: 0f, false)
                    markerLeft.refreshContent(entry, mIndicesToHighlight[i])
                    markerLeft.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    )
                    markerLeft.layout(
                        0,
                        0, markerLeft.measuredWidth, markerLeft.measuredHeight
                    )
                    markerLeft.draw(
                        canvas,
                        mViewPortHandler.contentLeft() + (markerLeft.width / 2),
                        pos[1] + (markerLeft.height / 2)
                    )
                } else {
                    markerRight.setData(klineQuote.closePx?.toFloat() ?: 0f, false)
                    markerRight.refreshContent(entry, mIndicesToHighlight[i])
                    markerRight.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    )
                    markerRight.layout(
                        0,
                        0, markerRight.measuredWidth, markerRight.measuredHeight
                    )
                    markerRight.draw(
                        canvas,
                        mViewPortHandler.contentRight() - (markerRight.width / 2),
                        pos[1] + (markerRight.height / 2)
                    )
                }
            }
            // A null quote time is passed as 0.
            markerBottom.setTime(klineQuote.time?.toLong() ?: 0L, timeType)
            markerBottom.refreshContent(entry, mIndicesToHighlight[i])
            markerBottom.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            markerBottom.layout(0, 0, markerBottom.measuredWidth, markerBottom.measuredHeight)
            val widthHalf = markerBottom.width / 2
            // Despite its name, this holds the full marker height, so the time marker is offset
            // one full height below contentBottom.
            val heightHalf = markerBottom.height
            // Keeps the time marker inside the content horizontally. For example, with
            // contentRight 1000, a marker width of 200 and x = 950, 1000 - 950 = 50 <= 100, so it
            // is drawn at x 900 instead of 950. The left edge is handled the same way, and
            // otherwise the marker is centred on x.
            if (mViewPortHandler.contentRight() - pos[0] <= widthHalf) {
                markerBottom.draw(
                    canvas, mViewPortHandler.contentRight() - widthHalf,
                    mViewPortHandler.contentBottom() + heightHalf
                )
            } else if (pos[0] - mViewPortHandler.contentLeft() <= widthHalf) {
                markerBottom.draw(
                    canvas, mViewPortHandler.contentLeft() + widthHalf,
                    mViewPortHandler.contentBottom() + heightHalf
                )
            } else markerBottom.draw(
                canvas,
                pos[0],
                mViewPortHandler.contentBottom() + heightHalf
            )
        }
    }
}
