/*
 * Shows one stock's quotes in a bottom-anchored dialog: a range k-line chart, a slide-and-scale
 * time bar above it, and an optional auxiliary chart below. onCreate wires the views so that
 * time-bar events either move the chart's range or are stored and forwarded to the outside
 * listener, using the type codes in the companion object. Chart load-more and cancel events are
 * forwarded the same way. The season state from changeToSeasonDate is cached in fields, so a call
 * made before onCreate is still applied once the views exist. dismiss reports the last stored
 * range.
 */
package com.zenvora.chart.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.zenvora.base.BaseDialog
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.chart.R
import com.zenvora.chart.chart.RangeKlineChart
import com.zenvora.chart.chart.RangeZLJLRChart
import com.zenvora.chart.listener.CoupleChartGestureListener
import com.zenvora.common.widget.SlideScaleProgressBarView
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.TimeRangeData
import com.zenvora.http.bean.ZLTJSeason

@SuppressLint("ViewConstructor")
class RangeKlineDialogView(
    context: Context,
    val mDatas: ArrayList<KlineQuote>,
    val stockName: String,
    val showAuxilaryChart: Boolean
) : BaseDialog(context) {

    /**
     * Last range picked on the time bar or passed to updateTime. It is re-sent on chart cancel, on
     * a TYPE_CHANGE_TIME event and on dismiss, and may still be null if none was ever set.
     */
    private var timeRangeData: TimeRangeData? = null
    private var listener: OnItemClickListener? = null
    /**
     * Only the main chart's coupled gesture listener is kept in a field; the auxiliary chart's
     * listener is created inline and not stored.
     */
    private var chartMainGestureListener: CoupleChartGestureListener? = null

    /**
     * isDisable and zltjSeason hold the season-mode state so that onCreate can re-apply it when
     * changeToSeasonDate ran first.
     */
    private var isDisable = false
    private var zltjSeason: ZLTJSeason? = null

    override fun getLayoutId() = R.layout.view_range_kline_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The whole auxiliary group is hidden when showAuxilaryChart is false, so the chart_zljlr
        // setup below runs only in the true case.
        findViewById<Group>(R.id.group_auxilary).showElseGone { showAuxilaryChart }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_stock_name).text = stockName

        findViewById<SlideScaleProgressBarView>(R.id.view_time_dialog).setData(mDatas)
        findViewById<RangeKlineChart>(R.id.kline_day).initChart()
        findViewById<RangeKlineChart>(R.id.kline_day).setNewData(mDatas)
        findViewById<RangeKlineChart>(R.id.kline_day).setLoadMoreEnabled(true)
        // Load-more sends TYPE_LOAD_MORE with no payload; new quotes come back through setData.
        findViewById<RangeKlineChart>(R.id.kline_day).setLoadMoreCallback {
            listener?.click(TYPE_LOAD_MORE)
        }
        // Re-sends the stored range only when one exists. The apply receiver is unused; the field
        // itself is passed.
        findViewById<RangeKlineChart>(R.id.kline_day).addOnCancelListener {
            timeRangeData?.apply {
                listener?.click(TYPE_CHANGE_TIME, timeRangeData)
            }
        }

        if (showAuxilaryChart) {
            findViewById<RangeZLJLRChart>(R.id.chart_zljlr).setNewData(mDatas)

            // The two charts are linked both ways: each gets a CoupleChartGestureListener that
            // names the other chart as its partner.
            chartMainGestureListener = CoupleChartGestureListener(
                findViewById(R.id.kline_day),
                arrayOf(findViewById(R.id.chart_zljlr))
            )
            findViewById<RangeKlineChart>(R.id.kline_day).onChartGestureListener =
                chartMainGestureListener

            findViewById<RangeZLJLRChart>(R.id.chart_zljlr).onChartGestureListener =
                CoupleChartGestureListener(
                    findViewById(R.id.chart_zljlr),
                    arrayOf(findViewById<RangeKlineChart>(R.id.kline_day))
                )
        }

        findViewById<SlideScaleProgressBarView>(R.id.view_time_dialog).setOnItemTouchListener(
            object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    val timeRangeData = obj as TimeRangeData?
                    when (which) {
                        // A dismiss code from the time bar only moves the main chart to the new
                        // range locally; the outer listener is not told.
                        TYPE_CHANGE_DISMISS -> {
                            timeRangeData?.let {
                                findViewById<RangeKlineChart>(R.id.kline_day).updateRange(it)
                            }
                        }
                        // A time change is stored first, so later cancel and dismiss events
                        // re-send it, and is then forwarded. Any other code is ignored.
                        TYPE_CHANGE_TIME -> {
                            timeRangeData?.let {
                                this@RangeKlineDialogView.timeRangeData = it
                                listener?.click(TYPE_CHANGE_TIME, timeRangeData)
                            }
                        }
                    }
                }
            }
        )

        // Re-applies season mode cached by an earlier changeToSeasonDate. With no season data,
        // only the disable flags below take effect.
        if (isDisable) {
            zltjSeason?.let {
                findViewById<SlideScaleProgressBarView>(R.id.view_time_dialog).setSeason(
                    mDatas,
                    it
                )
                findViewById<RangeKlineChart>(R.id.kline_day).showSeasonRange(
                    it.lastWholeQuarterStartDate,
                    it.lastWholeQuarter
                )
            }
        }
        // Always assigned, so with isDisable false both views start enabled.
        findViewById<SlideScaleProgressBarView>(R.id.view_time_dialog).isDisable = isDisable
        findViewById<RangeKlineChart>(R.id.kline_day).isDisable = isDisable
    }

    /**
     * Safe calls on findViewById let this run while views may be missing; the cached fields then
     * carry the state into onCreate.
     */
    fun changeToSeasonDate(isSeasonFactor: Boolean, zltjSeason: ZLTJSeason?) {
        this.isDisable = isSeasonFactor
        this.zltjSeason = zltjSeason

        findViewById<RangeKlineChart>(R.id.kline_day)?.isDisable = isSeasonFactor
        if (isSeasonFactor) {
            findViewById<SlideScaleProgressBarView>(R.id.view_time_dialog)?.isDisable = true
            zltjSeason?.apply {
                findViewById<SlideScaleProgressBarView>(R.id.view_time_dialog)?.setSeason(
                    mDatas,
                    this
                )
                findViewById<RangeKlineChart>(R.id.kline_day)?.showSeasonRange(
                    this.lastWholeQuarterStartDate,
                    this.lastWholeQuarter
                )
            }
        } else {
            // When leaving season mode, the bar is re-enabled only if it was disabled, and the
            // chart is then redrawn; the chart's own flag was already cleared above.
            if (findViewById<SlideScaleProgressBarView>(R.id.view_time_dialog)?.isDisable == true) {
                findViewById<SlideScaleProgressBarView>(R.id.view_time_dialog)?.isDisable = false
                findViewById<RangeKlineChart>(R.id.kline_day)?.invalidate()
            }
        }
    }

    /**
     * The listener hears TYPE_CHANGE_DISMISS after the dialog closes, with the last range or null.
     */
    override fun dismiss() {
        super.dismiss()
        listener?.click(TYPE_CHANGE_DISMISS, timeRangeData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * This replaces chart data only; mDatas and the time bar keep the quotes passed to the
     * constructor.
     */
    fun setData(data: ArrayList<KlineQuote>) {
        findViewById<RangeKlineChart>(R.id.kline_day).setNewData(data)
        if (showAuxilaryChart) {
            findViewById<RangeZLJLRChart>(R.id.chart_zljlr).setNewData(data)
        }
    }

    /**
     * This moves the time bar without notifying the listener; the range is sent out later on
     * cancel or dismiss.
     */
    fun updateTime(timeRangeData: TimeRangeData) {
        this.timeRangeData = timeRangeData
        findViewById<SlideScaleProgressBarView>(R.id.view_time_dialog).updateRange(timeRangeData)
    }

    /**
     * Full-width window pinned to the bottom with a slide animation; the edited attributes are
     * written back to take effect.
     */
    override fun setWindowParams() {
        window?.apply {
            val attributes = this.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.gravity = Gravity.BOTTOM
            attributes.windowAnimations = R.style.bottom_in_out_fast
            window?.attributes = attributes
        }
    }

    /**
     * These codes arrive as the `which` argument of OnItemClickListener.click.
     */
    companion object {
        const val TYPE_LOAD_MORE = 1
        const val TYPE_CHANGE_DISMISS = 2
        const val TYPE_CHANGE_TIME = 3
    }
}
