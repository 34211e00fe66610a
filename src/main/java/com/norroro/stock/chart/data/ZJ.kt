/*
 * Holds three Float values, each defaulting to Float.NaN when omitted.
 */
package com.norroro.stock.chart.data

data class ZJ(
    val zl:Float = Float.NaN,
    val jg:Float = Float.NaN,
    val gsd:Float = Float.NaN
)
