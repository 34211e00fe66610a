/*
 * Shows counts of rising, falling, unchanged and paused stocks, plus a bar chart of their
 * distribution, for the market type chosen in a tab. Each tab click stores the type and reloads,
 * and one response fills both the counters and the chart.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.service.TaskWithOneMinuteService
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.view_hszd.view.*
import kotlin.math.max

class HsZdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(
    context,
    attrs,
    defStyle
) {

    /**
     * Type sent with each query; "0" until the tab reports another selection.
     */
    private var currentType: String = "0"

    init {
        inflate(context, R.layout.view_hszd, this)
        initTab()
        loadData()
    }

    private fun initTab() {
        tab.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // Assumes the tab passes its type as a String; any other object throws a
                // ClassCastException.
                currentType = obj as String
                loadData()
            }
        })

    }

    private fun loadData() {
        TaskWithOneMinuteService.queryMarketUpdown(currentType) {
            it.upDownDistribute?.let { upDownDistribute ->
                tv_z.text = String.format(context.getString(R.string.increase_num), upDownDistribute.upTotal)
                tv_d.text = String.format(context.getString(R.string.decrease_num), upDownDistribute.downTotal)
                tv_equal.text = String.format(context.getString(R.string.equal_num), upDownDistribute.shz0)
                tv_pause.text = String.format(context.getString(R.string.pause_num), upDownDistribute.pause)

                val datas = upDownDistribute.convertToBarData()
                // Folding from 0 keeps the chart top at least 0, and an empty list gives 0; y
                // values 3, 12 and 7 give 12.
                val maxY = datas.fold(0f) { max, element ->
                    max(max, element.yValue.toFloat())
                }
                chart.setData(datas, maxY)
            }
        }
    }
}
