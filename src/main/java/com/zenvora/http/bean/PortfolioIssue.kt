/*
 * Holds one issue's factor values, total score and timestamps; all fields except issueId and
 * isBestIssue are nullable.
 */
package com.zenvora.http.bean

/**
 * The mutable isBestIssue defaults to false, yet it still counts in equals and hashCode.
 */
data class PortfolioIssue(
    val adjustTime: Long?,
    val crossFactor: Double?,
    val derivationFactor: Double?,
    val expectationFactor: Double?,
    val growthFactor: Double?,
    val issueId: Int,
    val issueName: String?,
    val issueTime: Long?,
    val profitFactor: Double?,
    val reverseFactor: Double?,
    val statisticEndTime: Long?,
    val statisticStartTime: Long?,
    val statisticUpdateTime: Long?,
    val totalScore: Int?,
    val trendFactor: Double?,
    val valuationFactor: Double?,
    var isBestIssue: Boolean = false
)
