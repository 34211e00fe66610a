/*
 * Formats millisecond timestamps into several fixed patterns and parses one pattern back into
 * millis. Each format is a shared SimpleDateFormat that uses the default locale and time zone. The
 * two day comparisons differ: isSameDay compares formatted local dates, while isTtGreaterThanToday
 * divides raw milliseconds by a day length, which counts days from the epoch in UTC.
 */
package com.zenvora.base.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DateTools {
    // 一天的毫秒数
    private const val ONE_DAY_TIME_MILLIS: Long = 24 * 60 * 60 * 1000

    /* 日期格式化   */
    private val _yyyy_MM_dd_HH_mmDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm",
        Locale.getDefault())
    private val _MM_dd_HH_mmDateFormat = SimpleDateFormat("MM-dd HH:mm",
        Locale.getDefault())
    private val _yyyy_MM_ddDateFormat = SimpleDateFormat("yyyy-MM-dd",
        Locale.getDefault())
    private val _MM_ddDateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    private val _HHmmDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * 月 and 日 are not pattern letters, so they are copied literally, giving output such as 03月05日
     * 14:30.
     */
    private val _MM_Y_dd_R_HH_mmDateFormat = SimpleDateFormat("MM月dd日 " +
            "HH:mm", Locale.getDefault())

    /**
     * Compares local yyyy-MM-dd strings, so 23:59 and 00:01 on consecutive local days produce
     * different strings and return false.
     */
    fun isSameDay(todayTime: Long, otherTime: Long): Boolean {
        return _yyyy_MM_ddDateFormat.format(todayTime) ==
                _yyyy_MM_ddDateFormat.format(otherTime)
    }

    fun isTtGreaterThanToday(todayTime: Long, otherTime: Long): Boolean {
        // Integer division turns each time into a UTC day index, for example 86,399,999 gives 0
        // and 86,400,000 gives 1. The result is therefore true only when otherTime falls on a
        // later UTC day. Negative times truncate toward zero.
        return todayTime / ONE_DAY_TIME_MILLIS < otherTime / ONE_DAY_TIME_MILLIS
    }

    fun toyyyy_MM_dd_HH_mm(time: Long): String {
        return _yyyy_MM_dd_HH_mmDateFormat.format(time)
    }

    /**
     * 将字符串转为时间戳
     */
    fun yyyy_MM_dd_HH_mmToDate(time: String): Long? {
        return try {
            // parse throws ParseException when the text does not match, and that exception is
            // mapped to null. The format is lenient by default, so out-of-range fields such as
            // month 13 roll over instead of failing.
            _yyyy_MM_dd_HH_mmDateFormat.parse(time)?.time
        } catch (e: ParseException) {
            null
        }
    }

    fun toMM_Y_dd_R_HH_mm(time: Long): String {
        return _MM_Y_dd_R_HH_mmDateFormat.format(time)
    }

    fun toMM_dd_HH_mm(time: Long): String {
        return _MM_dd_HH_mmDateFormat.format(time)
    }

    /**
     * With no argument, this returns today's local date.
     */
    fun toyyyy_MM_dd(time: Long = System.currentTimeMillis()): String {
        return _yyyy_MM_ddDateFormat.format(time)
    }

    fun toMM_dd(time: Long): String {
        return _MM_ddDateFormat.format(time)
    }

    fun toHHmmDateFormat(time: Long): String {
        return _HHmmDateFormat.format(time)
    }



}
