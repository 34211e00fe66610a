/*
 * Pairs a theme name with its last price and a change percentage.
 */
package com.zenvora.http.bean

data class PlateZFData(
    val chgPct5: Double?,
    val lastPrice: Double?,
    val themeName: String?
)
