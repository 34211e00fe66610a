/*
 * Holds one scored record: eight nullable Float factor values plus an issue name and a Long
 * issueTime, every field nullable.
 */
package com.zenvora.http.bean

data class PortfolioHistoryScore(
        val crossFactor: Float?,
        val derivationFactor: Float?,
        val expectationFactor: Float?,
        val growthFactor: Float?,
        val issueName: String?,
        val issueTime: Long?,
        val profitFactor: Float?,
        val reverseFactor: Float?,
        val trendFactor: Float?,
        val valuationFactor: Float?
)
