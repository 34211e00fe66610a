package com.norroro.stock.chart.view

import com.norroro.stock.chart.data.KLineInfo

/**
 * k 线在绘制过程中的数据变化回调<br/>
 *   - 最后一个数据变化的回调<br/>
 */
interface OnLastValueChangeListener : OnValueSelectedListener {

    /**
     * 最后一个数据变化的回调
     * @param kLineInfo     新变化的最后一个 k 线元素
     */
    fun onLastValueChanged(kLineInfo: KLineInfo)


}
