/*
 * Marker for institutional holdings that casts the highlighted entry's data to MainDetailData and
 * fills three fields: period, institution count and holding value. Nothing is updated when the
 * entry or its data is null, so the previous text stays. The offset centres the marker
 * horizontally with its bottom edge on the point.
 */
package com.zenvora.chart.markerview

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.utils.unitTool
import com.zenvora.base.widget.LeftMiddleItemView
import com.zenvora.chart.R
import com.zenvora.http.bean.MainDetailData

/**
 * @描述 F10机构持仓
 */
class F10HoldMarkerView(
    context: Context, layoutResource: Int = R.layout.marker_f10
) :
    MarkerView(context, layoutResource) {

    override fun refreshContent(e: Entry?, highlight: Highlight?) {

        (e?.data as MainDetailData?)?.let {
            // A null endDate sets the text to null, which leaves the period field blank.
            findViewById<TextView>(R.id.tv_time).text = it.endDate?.let { endDate->
                endDate.time2YearMonth()  //时间
            }
            // A null count and a zero count both show as 0.
            findViewById<LeftMiddleItemView>(R.id.tv_num).setText(if (it.institutionHoldTotal != null && it.institutionHoldTotal != 0) it.institutionHoldTotal.toString() else "0") //持股机构数

            // Zero or null holdings show 0.00; otherwise unitTool formats the value, and 0.00 is
            // used if it returns null.
            findViewById<LeftMiddleItemView>(R.id.tv_value).setText(if (it.holdVolCumulative == 0f) "0.00" else {
                it.holdVolCumulative?.let { holdVolCumulative->
                    holdVolCumulative.unitTool("") ?: "0.00"//持股市值
                } ?: "0.00"//持股市值
            })


        }
    }

    override fun getOffset(): MPPointF {
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }
}
