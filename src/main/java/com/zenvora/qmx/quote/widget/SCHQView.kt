/*
 * Shows a chart of SCHQBean records above a row of three market labels and a row of tappable
 * titles. setInfo stores the records in reversed order, shows the update time taken from the first
 * record, and redraws the chart. Tapping a title recolours the title dots and redraws the chart
 * from the stored records. The chosen title index stays in chartType, so a later setInfo call
 * charts the same selection.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.replace
import com.zenvora.chart.chart.RzrqChartView
import com.zenvora.common.widget.LinearWarpView
import com.zenvora.http.bean.SCHQBean
import com.zenvora.qmx.quote.R

import java.util.Date

class SCHQView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Labels given to the LinearWarpView row. Its item clicks pass only the tapped index on to
     * listener.
     */
    private val type: List<String> by lazy { listOf("沪深两市", "沪市", "深市") }
    private val grayIcon: Drawable? by lazy {
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_gray_dot
        )
    }
    /**
     * Indexed by title position: the tapped title j gets icons[j] and every other title gets
     * grayIcon.
     */
    private val icons: ArrayList<Drawable?> by lazy {
        arrayListOf<Drawable?>(
            ContextCompat.getDrawable(context, R.drawable.ic_orange_dot),
            ContextCompat.getDrawable(context, R.drawable.ic_red_dot),
            ContextCompat.getDrawable(context, R.drawable.ic_blue_dot)
        )
    }
    /**
     * Holds the list from the last setInfo call, in reversed order, so a title tap can redraw
     * without new input.
     */
    private val data: ArrayList<SCHQBean> by lazy { arrayListOf<SCHQBean>() }

    private var listener: OnItemClickListener? = null

    /**
     * Index of the selected title, passed to the chart as its type. It stays 0 until a title is
     * tapped.
     */
    private var chartType: Int = 0

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setInfo(list: List<SCHQBean>, showTitle: Boolean = false) {
        findViewById<Group>(R.id.group_title).showElseGone { showTitle }
        // first() throws on an empty list, so callers must pass at least one record. That record's
        // tradeDate gives the update time shown.
        val date = Date(list.first().tradeDate)
        data.replace(list.asReversed())
        val builder = SpannableStringUtils.Builder()
            .append("（")
            .append(getCalendarUploadTime(date))
            .append("更新）")
        findViewById<TextView>(R.id.tv_schq_update_time).text = builder.create()
        // Builds a new reversed mutable copy instead of passing data, and keeps the current
        // chartType.
        findViewById<RzrqChartView>(R.id.chart_rzrq).setNewData(list.asReversed().toMutableList(), chartType)
    }

    init {
        inflate(context, R.layout.view_schq, this)
        findViewById<LinearWarpView>(R.id.group_stock_schq).setData(type)
        findViewById<LinearWarpView>(R.id.group_stock_schq).setOnItemClickListener(object :
            OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // Only the index is forwarded; the obj argument from the label row is dropped.
                listener?.click(which)
            }
        })
        // Tapping a title highlights it and switches the chart to that market
        val titles = findViewById<LinearLayout>(R.id.ll_title)
        for (i in 0 until titles.childCount) {
            titles.getChildAt(i).setOnClickListener {
                findViewById<LinearLayout>(R.id.ll_title).apply {
                    for (j in 0 until childCount) {
                        val view = getChildAt(j) as TextView
                        if (j == i) {
                            view.setCompoundDrawablesWithIntrinsicBounds(icons[j], null, null, null)
                        } else {
                            view.setCompoundDrawablesWithIntrinsicBounds(grayIcon, null, null, null)
                        }
                    }
                }
                // Remembered so the next setInfo call draws the same chart type.
                chartType = i
                findViewById<RzrqChartView>(R.id.chart_rzrq).setNewData(data, i)
            }
        }
    }

}
