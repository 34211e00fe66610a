/*
 * Chart data set contract that exposes a precision, a time/day display type and a flag for using
 * different colors.
 */
package com.github.mikephil.charting.custom

interface CustomDataSet {

    /**
     * 获取精度
     */
    fun getPrecision(): Int

    /**
     * 切换分时日线
     */
    fun getTimeDayType(): Int

    /**
     * 是否设置处理不同颜色
     */
    fun isUserDiffenertColor(): Boolean
}
