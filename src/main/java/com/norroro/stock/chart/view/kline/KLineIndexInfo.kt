/*
 * Contract for a K-line index object: a hit-test on its name area and a switchable flag, on top of
 * ChartIndexInfo.
 */
package com.norroro.stock.chart.view.kline

import android.graphics.Paint

import com.norroro.stock.chart.view.ChartIndexInfo

interface KLineIndexInfo : ChartIndexInfo<KLineIndex> {
    fun isClickInName(
        startX: Float,
        startY: Float,
        stopX: Float,
        stopY: Float,
        touchX: Float,
        touchY: Float,
        textPaint: Paint
    ): Boolean

    fun canSwitch(): Boolean
}
