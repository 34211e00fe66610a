/*
 * Bar data set contract that gives text colors for increasing, decreasing and neutral values, plus
 * nullable paint styles for increasing and decreasing bars.
 */
package com.github.mikephil.charting.custom

import android.graphics.Paint

interface CustomIBarDataSet {
    /**
     *获取上涨文字的颜色
     */
    fun getIncreasingColor(): Int

    /**
     * 获取下跌文字的颜色
     */
    fun getDecreasingColor(): Int

    /**
     * 获取无影线文字的颜色
     */
    fun getNeutralColor(): Int

    /**
     * 获取上涨画笔风格
     */
    fun getIncreasingPaintStyle(): Paint.Style?

    /**
     * 获取下跌画笔风格
     */
    fun getDecreasingPaintStyle(): Paint.Style?
}
