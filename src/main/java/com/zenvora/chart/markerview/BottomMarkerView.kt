/*
 * Marker that shows the time of a highlighted point as text, in a format chosen by chart type.
 * Callers store the timestamp and its TimeType through setTime before the chart redraws the
 * marker, because refreshContent ignores the entry and highlight and formats only that stored
 * state. getOffset then centres the marker horizontally over the point and lifts it above.
 */
package com.zenvora.chart.markerview

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.zenvora.base.utils.toMillisecond
import com.zenvora.chart.R
import com.zenvora.chart.model.TimeType
import java.text.SimpleDateFormat

/**
 * @className: BottomMarkerView
 * @desc: 底部的，显示时间
 */
class BottomMarkerView(
    context: Context,
    layoutResource: Int = R.layout.marker
) :
    MarkerView(context, layoutResource) {

    private var time = 0L
    private var timeType: TimeType = TimeType.TIME_AVG

    companion object {
        /**
         * These formatters are shared by every instance and use the default locale.
         */
        val TIME_FORMAT = SimpleDateFormat("HH:mm")
        val DATE_FORMAT = SimpleDateFormat("MM-dd HH:mm")
        val DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd")

    }

    fun setTime(time: Long, timeType: TimeType) {
        this.time = time
        this.timeType = timeType
    }


    private val textView: TextView = findViewById(R.id.marker_tv)

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // Each timestamp goes through toMillisecond before formatting, and any other TimeType
        // leaves the previous text on screen unchanged.
        when (timeType) {
            TimeType.TIME_AVG -> {
                textView.text = TIME_FORMAT.format(time.toMillisecond())
            }
            TimeType.TIME_KLINE_MIN -> {
                textView.text = DATE_FORMAT.format(time.toMillisecond())
            }
            TimeType.TIME_KLINE_DAY -> {
                textView.text = DAY_FORMAT.format(time.toMillisecond())
            }
            else -> {

            }
        }

    }

    override fun getOffset(): MPPointF {
        // For a 100 by 40 view the offset is (-50, -38), so the marker is centred and its bottom
        // edge sits 2 px below the touch point.
        return MPPointF(-(width / 2).toFloat(), (-height + 2).toFloat())
    }
}
