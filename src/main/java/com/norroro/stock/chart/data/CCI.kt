/*
 * Wraps a single float, cci, which defaults to NaN if omitted.
 */
package com.norroro.stock.chart.data

data class CCI(
    val cci: Float = Float.NaN
)
