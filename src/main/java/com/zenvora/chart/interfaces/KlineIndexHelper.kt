/*
 * Base for index helpers that turn K-line quotes into chart data. Subclasses fill the full data
 * set and can append more. Theme colors are read lazily from ThemeConfig on first use.
 */
package com.zenvora.chart.interfaces

import com.github.mikephil.charting.data.CandleEntry
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.http.bean.KlineQuote

const val DATA_SET_LABEL_CANDLE = "candle"

abstract class KlineIndexHelper {
    protected val red by lazy { ThemeConfig.themeConfig.kline.candle_red_color }
    protected val yellow by lazy { ThemeConfig.themeConfig.kline.ma5_color }
    protected val blue by lazy { ThemeConfig.themeConfig.kline.ma10_color }
    protected val purple by lazy { ThemeConfig.themeConfig.kline.ma20_color }
    protected val cyan by lazy { ThemeConfig.themeConfig.kline.ma30_color }
    protected val green by lazy { ThemeConfig.themeConfig.kline.ma60_color }
    protected val orange by lazy { ThemeConfig.themeConfig.kline.ma120_color }
    /**
     * Each helper instance has its own list, which is created on first access.
     */
    protected val candleValues by lazy { ArrayList<CandleEntry>() }


    abstract fun setIndexData(klineQuote: ArrayList<KlineQuote>)


    abstract fun addMoreIndexData(klineQuote: ArrayList<KlineQuote>)
}
