/*
 * Main K-line chart contract, which adds getting and setting its Config.
 */
package com.zenvora.chart.interfaces

import com.zenvora.chart.model.Config

/**
 * @description K 线基础接口属性
 * */
interface MainChartView : ChartView {
    /**
     * 主图配置
     */
    fun setConfig(config: Config)

    fun getConfig(): Config
}
