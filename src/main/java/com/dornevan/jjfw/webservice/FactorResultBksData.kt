/*
 * Immutable record pairing a code and name with a stock count and percentage change.
 */
package com.dornevan.jjfw.webservice

data class FactorResultBksData(
    val code: String,
    val name: String,
    val stockCount: Int,
    val chgPct: Float,
)
