/*
 * Distinguishes intraday average-line data from minute-level and day-level K-line data.
 */
package com.zenvora.chart.model

import java.io.Serializable

enum class TimeType : Serializable {
    TIME_AVG,
    TIME_KLINE_MIN,
    TIME_KLINE_DAY
}
