/*
 * Renders a list of floats as a pie with no hole, legend, description, value labels, rotation or
 * tap highlighting. setNewData turns each value into one slice colored from a fixed palette. A
 * null or empty list instead shows a single gray slice with a message in the center. Both color
 * lists are read from resources on first use.
 */
package com.zenvora.chart.chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet
import com.zenvora.base.ktx.getColors
import com.zenvora.chart.R

class F10PieChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PieChart(context, attrs, defStyleAttr) {
    /**
     * Seven palette colors, applied to slices in entry order.
     */
    private val pieColors: ArrayList<Int> by lazy {
        arrayListOf(
            context.getColors(R.color.pie_0),
            context.getColors(R.color.pie_1),
            context.getColors(R.color.pie_2),
            context.getColors(R.color.pie_3),
            context.getColors(R.color.pie_4),
            context.getColors(R.color.pie_5),
            context.getColors(R.color.pie_6)
        )
    }
    private val grayColor: ArrayList<Int> by lazy {
        arrayListOf(
            context.getColors(R.color.ds_split)
        )
    }

    init {
        setUsePercentValues(false)
        dragDecelerationFrictionCoef = 0.95f
        isDrawHoleEnabled = false
        setCenterTextColor(context.getColors(R.color.gray))
        setCenterTextSize(13f)
        // -90 degrees is the same position as 270, so the first slice starts at the top.
        rotationAngle = -90f
        isRotationEnabled = false
        mHighLightPerTapEnabled = false

        description.isEnabled = false
        legend.isEnabled = false
    }

    fun setNewData(datas: List<Float>?) {
        val pieEntries = ArrayList<PieEntry>()
        var colors: List<Int>
        // Null and empty input both take this placeholder branch.
        if (datas.isNullOrEmpty()) {
            // Placeholder slice shown in gray while no data is available
            pieEntries.add(PieEntry(1f))
            colors = grayColor
            setCenterText(context.getString(R.string.season_update))
        } else {
            datas.forEach {
                pieEntries.add(PieEntry(it))
            }
            colors = pieColors
            // Clears any placeholder message left from an earlier empty call.
            setCenterText("")
        }

        data = PieData(
            createPieDataSet(
                pieSetValues = pieEntries,
                label = DATA_SET_LABEL_F10,
                colors = colors
            )
        )
        // Recalculate the data's bounds first, then the chart's layout, then redraw, so the new
        // slices are measured before they are drawn.
        data.notifyDataChanged()
        notifyDataSetChanged()
        invalidate()

    }

    private fun createPieDataSet(
        pieSetValues: ArrayList<PieEntry>,
        label: String,
        colors: List<Int>
    ): IPieDataSet {
        // The label is never shown, because the legend is turned off in init.
        val dataSet = PieDataSet(pieSetValues, label)
        dataSet.isHighlightEnabled = false
        dataSet.setDrawValues(false)
        dataSet.isHighlightEnabled = false
        dataSet.setDrawIcons(false)
        dataSet.colors = colors
        return dataSet
    }
    companion object{
        const val DATA_SET_LABEL_F10 = "f10"
    }
}
