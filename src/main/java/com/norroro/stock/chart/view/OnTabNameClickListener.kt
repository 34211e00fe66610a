package com.norroro.stock.chart.view

/**
 * k 线 tab 名的点击事件
 *
 * @param Chart         需要实现 [ChartIndex] 接口，声明为此类的泛型
 */
fun interface OnTabNameClickListener<Chart : ChartIndex> {
    /**
     * 当需要点击 tab 名时被调用
     * @param position      所点击的 tab 名的位置
     * @param chartIndex    对应 chart 的配置参数
     */
    fun onTabNameClick(position: Int, chartIndex: Chart)
}
