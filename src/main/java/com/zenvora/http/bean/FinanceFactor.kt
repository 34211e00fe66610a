/*
 * Immutable holder of nullable financial figures for one entry, identified by code and name.
 */
package com.zenvora.http.bean

data class FinanceFactor(
    val EPS: Double?,
    val code: String?,
    val endDate: Long?,
    val nAssetPs: Double?,
    val name: String?,
    val niAttrPCut: Float?,
    val revenueYoy: Float?
)
