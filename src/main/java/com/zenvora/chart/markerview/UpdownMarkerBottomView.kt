/*
 * Marker that shows a caller-supplied time string, set through setTime before the chart redraws
 * it, while the entry and highlight are ignored. Until setTime is called it shows an empty string.
 * It is centred horizontally with its bottom edge on the point.
 */
package com.zenvora.chart.markerview

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.zenvora.chart.R

class UpdownMarkerBottomView(
    context: Context, layoutResource: Int = R.layout.marker_updown_view
) :
    MarkerView(context, layoutResource) {

    private var time = ""

    fun setTime(time: String) {
        this.time = time
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        findViewById<TextView>(R.id.marker_tv).text = time
    }

    override fun getOffset(): MPPointF {
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }
}
