/*
 * Formats a lesson start time for list display as a clock or date label and as a coarse countdown.
 * Both functions read the current clock on each call and return fixed text for a null timestamp.
 */
package com.norroro.classroom

import com.zenvora.base.utils.DateTools

object ClassroomTools {

    /**
     * 播放时间
     */
    fun buildPlayTime(startTimestamp: Long?): String = buildString {
        if (startTimestamp != null) {
            if (DateTools.isSameDay(System.currentTimeMillis(), startTimestamp)) {
                // 如果今天
                append("今天")
                append(DateTools.toHHmmDateFormat(startTimestamp))
            } else {
                // 如果不是今天
                append(DateTools.toMM_dd_HH_mm(startTimestamp))
            }
        } else {
            append("--")
        }
    }

    /**
     * 还有多久播放时间
     */
    fun buildRemainingTime(startTimestamp: Long?): String {
        // The default text covers null, one minute or less, and start times already past.
        var remainingTime = "即将开播"
        if (startTimestamp != null) {
            val remainingTimeMillis = startTimestamp - System.currentTimeMillis()
            // Integer division truncates. For example, 90 minutes (5,400,000 ms) gives 1 hour and
            // 30 minutes gives 30 minutes. Beyond a day, 36 hours gives 1.5, which toInt cuts to 1
            // day.
            if (remainingTimeMillis > 60 * 1000) {
                // 如果大于一分钟
                remainingTime = if (remainingTimeMillis <= 1000 * 60 * 60) {
                    "${remainingTimeMillis / (1000 * 60)}分钟后开播"
                } else if (remainingTimeMillis <= 1000 * 60 * 60 * 24) {
                    "${remainingTimeMillis / (1000 * 60 * 60)}小时后开播"
                } else {
                    "${(remainingTimeMillis * 1.0 / (1000 * 60 * 60 * 24)).toInt()}天后开播"
                }
            }

        }
        return remainingTime
    }
}
