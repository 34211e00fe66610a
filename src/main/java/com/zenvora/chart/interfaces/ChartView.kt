/*
 * Shared K-line chart contract: a left-scroll load-more callback, a switch enabling it, and a
 * value-selection listener.
 */
package com.zenvora.chart.interfaces

import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * @description K 线公共部分
 * */
interface ChartView {

    /**
     * 设置左移加载更多回调
     */
    fun setLoadMoreCallback(callback: () -> Unit)

    fun isLoadMoreEnabled(): Boolean

    fun setLoadMoreEnabled(enabled: Boolean)

    fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener?)
}
