/*
 * Holds up, mid and down floats, each NaN unless supplied.
 */
package com.norroro.stock.chart.data

data class BOLL(
    val up: Float = Float.NaN,
    val mid: Float = Float.NaN,
    val down: Float = Float.NaN
)
