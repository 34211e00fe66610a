/*
 * Extends YAxis with a floor on the computed axis maximum, plus minValue and baseValue, which the
 * axis only stores.
 */
package com.zenvora.chart.renderer

import com.github.mikephil.charting.components.YAxis

class ChartYAxis(axis: YAxis.AxisDependency) : YAxis(axis) {
    var minValue: String? = null
        private set

    fun setShowMaxAndUnit(minValue: String?) {
        this.minValue = minValue
    }

    /**
     * 基准值
     */
    var baseValue = 0f

    private var mCustomMinMax = false
    private var mMinMax = 0f
    /**
     * If setMinMax was called and the computed maximum is below the floor, the range is recomputed
     * with the maximum pinned there. The pin is then cleared so the next calculate follows the
     * data again; for example, a floor of 10 with a data max of 4 gives a maximum of 10.
     */
    override fun calculate(dataMin: Float, dataMax: Float) {
        super.calculate(dataMin, dataMax)
        if (mCustomMinMax) {
            if (mAxisMaximum < mMinMax) {
                setAxisMaximum(mMinMax)
                super.calculate(dataMin, dataMax)
                resetAxisMaximum()
            }
        }
    }

    /***
     * y最小的最大值
     */
    fun setMinMax(minMax: Float) {
        mMinMax = minMax
        mCustomMinMax = true
    }
}
