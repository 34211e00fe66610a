package com.zenvora.http.bean

/**
 * Start and end of the last n trading days, in epoch milliseconds.
 */
data class LastNTime(
    val startTime: Long,
    val endTime: Long
)
