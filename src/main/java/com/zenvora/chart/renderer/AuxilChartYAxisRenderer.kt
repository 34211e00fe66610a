/*
 * Labels a y-axis symmetrically around zero: the passed min is ignored and the axis gets exactly
 * two entries, -max and max, so a max of 5 yields labels -5 and 5.
 */
package com.zenvora.chart.renderer

import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class AuxilChartYAxisRenderer(
    viewPortHandler: ViewPortHandler,
    val yAxis: ChartYAxis,
    transformer: Transformer
) : YAxisRenderer(viewPortHandler, yAxis, transformer) {

    override fun computeAxisValues(min: Float, max: Float) {
        val yOffset = -max
        super.computeAxisValues(yOffset, max)
        //设置坐标轴的label数为2
        mYAxis.mEntryCount = 2
        mYAxis.mEntries = FloatArray(2)
        //坐标轴label关于0对称：-max 和 max
        mYAxis.mEntries[0] = yOffset
        mYAxis.mEntries[1] = max

    }
}
