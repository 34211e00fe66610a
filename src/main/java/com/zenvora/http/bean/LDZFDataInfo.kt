/*
 * Immutable bundle for one trade date, in which every part except tradeDate may be null.
 */
package com.zenvora.http.bean

import com.zenvora.http.RotationTactics1dData

data class LDZFDataInfo(
    val tradeDate:Long,
    val ldzfSignal:LDZFSignal?,
    val ldIndex:LdIndex?,
    val rotationTactics1dData:RotationTactics1dData?,
    val seatMonitorRecordsData:List<SeatMonitorRecordsDataWrapper>?
)
