package com.norroro.stock.chart.view

import com.norroro.stock.chart.data.KLineInfo

/**
 * k 线显示有光标显示时的数据点回调<br/>
 *   - 显示的选中点的数据变化回调<br/>
 *   - 隐藏光标的回调<br/>
 */
interface OnValueSelectedListener {
    /**
     * 当光标显示时被调用，获取当前选中位置的情况
     * @param kLineInfo     当前选中的 k 线数据
     */
    fun onValueSelected(kLineInfo: KLineInfo)

    /** 当没有元素被选中时被调用 */
    fun onNothingSelected()
}
