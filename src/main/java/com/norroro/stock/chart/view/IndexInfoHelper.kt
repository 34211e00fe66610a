package com.norroro.stock.chart.view

/**
 * 辅助切换子指标信息的接口<br/>
 * @param Chart             需要实现 [ChartIndex] 接口，声明为此类的泛型
 * @param IndexInfo         子指标信息
 */
interface IndexInfoHelper<Chart : ChartIndex, IndexInfo : ChartIndexInfo<Chart>> {
    /**
     * 根据当前的 IndexInfo 创建新实现
     * @param chartIndex            v 指标参数
     * @return                      新实现
     */
    fun createKLineIndexInfo(chartIndex: Chart): IndexInfo

    /**
     * 获取下一个索引的 IndexInfo
     *
     * @param currentIndex          当前索引的 IndexInfo
     * @return                      新实现
     */
    fun nextIndex(currentIndex: IndexInfo): IndexInfo

    /**
     * 判断当前索引是否允许切换到下一个索引显示
     *
     * @param currentIndex          当前索引的 IndexInfo
     * @return                      如果允许切换返回 true
     */
    fun canSwitch(currentIndex: IndexInfo): Boolean
}
