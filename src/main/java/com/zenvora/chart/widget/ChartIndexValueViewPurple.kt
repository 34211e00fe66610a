/*
 * Supplies the kline theme's ma20_color from ThemeConfig whenever invoked.
 */
package com.zenvora.chart.widget

import com.zenvora.chart.config.ThemeConfig

object ChartIndexValueViewPurple : () -> Int {
    override fun invoke(): Int {
        return ThemeConfig.themeConfig.kline.ma20_color
    }
}
