/*
 * Supplies the kline theme's ma10_color from ThemeConfig whenever invoked.
 */
package com.zenvora.chart.widget

import com.zenvora.chart.config.ThemeConfig

object ChartIndexValueViewBlue : () -> Int {
    override fun invoke(): Int = ThemeConfig.themeConfig.kline.ma10_color
}
