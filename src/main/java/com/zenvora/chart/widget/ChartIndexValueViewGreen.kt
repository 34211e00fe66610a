/*
 * Supplies the kline theme's ma60_color from ThemeConfig whenever invoked.
 */
package com.zenvora.chart.widget

import com.zenvora.chart.config.ThemeConfig

object ChartIndexValueViewGreen:()->Int{
    override fun invoke(): Int {
        return ThemeConfig.themeConfig.kline.ma60_color
    }
}
