/*
 * Compares timestamps by whole days, and formats or parses dates with shared SimpleDateFormat
 * instances in the default locale and time zone.
 */
package com.norroro.stock.chart.tools

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 日期格式化工具
 */

object DateTools {
    private const val ONE_DAY_TIME_MILLIS = 1000 * 60 * 60 * 24L //一天的时间

    /**
     * Days are counted by dividing epoch milliseconds, so the day boundary is midnight UTC, not
     * local midnight.
     */
    fun isSameDay(todayTime: Long, otherTime: Long):Boolean {
        return (todayTime / ONE_DAY_TIME_MILLIS)  == (otherTime / ONE_DAY_TIME_MILLIS)
    }

    /**
     * True only when otherTime falls in a strictly later day bucket than todayTime.
     */
    fun isTtGreaterThanToday(todayTime: Long, otherTime: Long):Boolean {
        return (todayTime / ONE_DAY_TIME_MILLIS) < (otherTime / ONE_DAY_TIME_MILLIS)
    }


    //yyyy-MM-dd HH:mm
    private val _yyyy_MM_dd_HH_mmDateFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    fun toyyyy_MM_dd_HH_mm(time: Long): String {
        return _yyyy_MM_dd_HH_mmDateFormat.format(time)
    }
    //yyyy-MM-dd
    private val _yyyy_MM_ddDateFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    fun toyyyy_MM_dd(time: Long): String {
        return _yyyy_MM_ddDateFormat.format(time)
    }
    //MM-dd
    private val _MM_ddDateFormat: SimpleDateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    fun toMM_dd(time: Long): String {
        return _MM_ddDateFormat.format(time)
    }

    /**
     * Returns midnight of that date in the default time zone, and throws ParseException on
     * unparsable text.
     */
    @Throws(ParseException::class)
    fun yyyy_MM_ddToLong(time: String):Long? {
        return _yyyy_MM_ddDateFormat.parse(time)?.time
    }
}
