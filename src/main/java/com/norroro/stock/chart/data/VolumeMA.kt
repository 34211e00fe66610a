/*
 * Holds two Long volume averages, both defaulting to Long.MIN_VALUE when not supplied.
 */
package com.norroro.stock.chart.data

data class VolumeMA(
    val volumeMa5: Long = Long.MIN_VALUE,
    val volumeMa10: Long = Long.MIN_VALUE
)
