/*
 * Line data set contract that exposes a nullable sparse array of x-axis label texts.
 */
package com.github.mikephil.charting.custom

import android.util.SparseArray

interface CustomILineDataSet {
    /**
     * 获取X轴文案容器
     */
    fun getXLabels(): SparseArray<String?>?
}
