/*
 * Marker that prints one stored number, either as a price with two decimals or as a percentage.
 * setData must run before the chart redraws the marker, since refreshContent reads only those
 * fields and never the entry. The offset centres it horizontally and puts its bottom edge on the
 * point.
 */
package com.zenvora.chart.markerview

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.zenvora.chart.R
import java.text.DecimalFormat

/**
 * @className: CustomMarkerView
 * @desc: 左边显示，红色框那个
 */
class CustomMarkerView(
    context: Context,
    layoutResource: Int = R.layout.marker
) :
    MarkerView(context, layoutResource) {

    private var data = 0f
    private var isPersent = false

    companion object {
        val PRICE_FORMAT = DecimalFormat("#0.00")
        val PERSENT_FORMAT = DecimalFormat("#0.00%")

    }

    fun setData(data: Float, isPersent: Boolean) {
        this.data = data
        this.isPersent = isPersent
    }

    private val textView: TextView = findViewById(R.id.marker_tv)

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (isPersent) {
            // The percent pattern multiplies by 100, so 0.0123 shows as 1.23%, while the price
            // pattern shows the same value as 0.01.
            textView.text = PERSENT_FORMAT.format(data)
        } else {
            textView.text = PRICE_FORMAT.format(data)
        }

    }

    override fun getOffset(): MPPointF {
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }
}
