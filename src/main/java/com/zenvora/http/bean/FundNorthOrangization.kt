/*
 * One organisation's holding by id and name, with market value and profit-loss percentage, all
 * nullable.
 */
package com.zenvora.http.bean

data class FundNorthOrangization(
    val marketValue: Float?,
    val orgId: String?,
    val orgName: String?,
    val profitLossPct: Double?
)
