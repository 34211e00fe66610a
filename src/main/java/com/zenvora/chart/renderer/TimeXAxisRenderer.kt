package com.zenvora.chart.renderer

import android.graphics.Canvas
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * X axis renderer of the time-share charts: instead of computed steps it draws the labels of
 * [TimeXAxis.xLabels] at their x index, those in view only.
 */
class TimeXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    private val timeXAxis: TimeXAxis,
    trans: Transformer,
    private val chart: BarLineChartBase<*>
) : com.github.mikephil.charting.renderer.XAxisRenderer(viewPortHandler, timeXAxis, trans) {

    private val position = FloatArray(2)

    override fun drawLabels(c: Canvas, pos: Float, anchor: MPPointF) {
        val labels = timeXAxis.xLabels
        for (i in 0 until labels.size()) {
            val label = labels.valueAt(i) ?: continue
            position[0] = labels.keyAt(i).toFloat()
            position[1] = 0f
            mTrans.pointValuesToPixel(position)
            if (mViewPortHandler.isInBoundsX(position[0])) {
                drawLabel(c, label, position[0], pos, anchor, timeXAxis.labelRotationAngle)
            }
        }
    }
}
