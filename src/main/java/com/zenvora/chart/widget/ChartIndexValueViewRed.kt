/*
 * Supplies the kline theme's candle_increasing_color from ThemeConfig whenever it is invoked.
 */
package com.zenvora.chart.widget

import com.zenvora.chart.config.ThemeConfig

object ChartIndexValueViewRed : () -> Int {
    override fun invoke(): Int {
        return ThemeConfig.themeConfig.kline.candle_increasing_color
    }
}
