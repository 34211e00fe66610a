/*
 * Carries one theme's price, change percentage, net inflow, volume and counts of rising and
 * falling members.
 */
package com.zenvora.http.bean

/**
 * Omitted constructor arguments fall back to zero or null.
 */
data class PlateStrongAndWeak(
    val chgPct: Double? = 0.0,
    val downCount: Int? = 0,
    val lastPrice: Double? = 0.0,
    val netInflow: Double? = 0.0,
    val themeId: String? = null,
    val themeName: String? = null,
    val upCount: Int? = 0,
    val value: Float? = 0.0f,
    val volume: Float? = 0.0f
)
