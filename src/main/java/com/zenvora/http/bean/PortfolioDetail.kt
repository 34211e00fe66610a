/*
 * Describes one portfolio: its id, name, type, linked URLs, metrics, tags, remark and newest issue
 * with adjustment time, every field nullable and without defaults.
 */
package com.zenvora.http.bean

data class PortfolioDetail(
    val adUrl: String?,
    val changeUrl: String?,
    val courseId: Int?,
    val iconUrl: String?,
    val investmentNum: String?,
    val metrics: Metrics?,
    val newestIssueAdjustTime: Long?,
    val newestIssueId: Int?,
    val newestIssueName: String?,
    val portfolioId: Int?,
    val portfolioName: String?,
    val portfolioType: String?,
    val remark: String?,
    val replayUrl: String?,
    val tags: List<String>?
)
