/*
 * Groups seat monitor records under a single trade date.
 */
package com.zenvora.http.bean

data class SeatMonitorRecordsDataWrapper(
    val tradeDate: Long,
    val seatMonitorRecordsData: List<SeatMonitorRecordsData>
)
