/*
 * Holds an average change percentage and a change probability over an issue date range.
 */
package com.zenvora.http.bean

data class StockHistoryAvgZDF(
        val avgChgPct: Double?,
        val historyChgProb:Double?,
        val issueEndDate:String?,
        val issueStartDate:String?
)
