/*
 * Lists the chart kinds: one-day and five-day average lines, and daily and minute K-lines.
 */
package com.zenvora.chart.model

import java.io.Serializable

enum class Type : Serializable {
    AVG_LINE,
    AVG_LINE_FIVE,
    DAY_KLINE,
    MIN_KLINE
}
