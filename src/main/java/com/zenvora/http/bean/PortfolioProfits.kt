/*
 * Records one dated portfolio value beside hs300, zz500 and zz1000 values, all nullable.
 */
package com.zenvora.http.bean

data class PortfolioProfits(
    val dataTime: Long?,
    val hs300: Double?,
    val id: Int?,
    val portfolioId: Int?,
    val portfolioName: String?,
    val portfolioVal: Double?,
    val zz1000: Double?,
    val zz500: Double?
)
