/*
 * Pairs a trade date with optional leading data and records.
 */
package com.zenvora.http.bean

data class JGZFDataInfo(
    val tradeDate: Long,
    val vnsStockSignsLeadingData: VnsStockSignsLeadingData?,
    val seatMonitorRecordsData: MutableList<SeatMonitorRecordsDataWrapper>?
)
