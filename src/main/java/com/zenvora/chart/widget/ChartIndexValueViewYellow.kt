/*
 * Supplies the kline theme's ma5_color from ThemeConfig whenever invoked.
 */
package com.zenvora.chart.widget

import com.zenvora.chart.config.ThemeConfig

object ChartIndexValueViewYellow : () -> Int {
    override fun invoke(): Int {
        return ThemeConfig.themeConfig.kline.ma5_color
    }
}
