/*
 * Bundles a Type, a period and a landscape flag, and data class equality compares all three.
 */
package com.zenvora.chart.model

data class Config(val type: Type, val period: Int, val landscape: Boolean)
