/*
 * Shows one holding's name, its largest gain as a percentage, and the date it was selected.
 * Clicking the view opens the quote detail for that item. Nothing happens on click until setData
 * has been called.
 */
package com.zenvora.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.time2Str
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.R
import com.zenvora.http.bean.HoldPositionDetail

class PercentDataView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Null until setData runs, which keeps the click handler inactive until then.
     */
    private var data: HoldPositionDetail? = null
    init {
        inflate(context, R.layout.view_percent_data, this)
        setOnClickListener {
            data?.let {
                // The code is given a "BK." prefix before it is passed on.
                gotoQuoteDetail("BK.${it.code}",it.name)
            }
        }
    }

    fun setData(holdPositionDetail: HoldPositionDetail) {
        data = holdPositionDetail
        findViewById<TextView>(R.id.tv_top).text = holdPositionDetail.name
        // The value is multiplied by 100 before addPercent, so a fraction of 0.05 is passed as
        // 5.0. A null value shows "--".
        findViewById<TextView>(R.id.tv_percent).text = holdPositionDetail.maxIncrease?.let { (it*100).addPercent() }?:"--"
        // The date is formatted as "MM.dd", or "--" when inTime is null, with 入选 always appended.
        findViewById<TextView>(R.id.tv_date).text = "${holdPositionDetail.inTime?.let { it.time2Str("MM.dd") } ?: "--"}入选"
    }
}
