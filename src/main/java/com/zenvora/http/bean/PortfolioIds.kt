/*
 * Pairs a portfolio id with its name, and either may be null.
 */
package com.zenvora.http.bean

data class PortfolioIds(
    val portfolioId: Int?,
    val portfolioName: String?
)
