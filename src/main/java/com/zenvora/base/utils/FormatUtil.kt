package com.zenvora.base.utils

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * 数字、金额单位和时间的格式化工具
 */
object FormatUtil {

    private const val SECOND_MILLIS = 1000L
    private const val MINUTE_MILLIS = 60 * SECOND_MILLIS
    private const val HOUR_MILLIS = 60 * MINUTE_MILLIS
    private const val DAY_MILLIS = 24 * HOUR_MILLIS

    /**
     * Formats with a DecimalFormat pattern, two decimals by default: 3.14159 gives "3.14". A
     * pattern ending in "%" multiplies by 100 first, so 0.0123 with "0.00%" gives "1.23%".
     */
    fun double2Str(value: Double, pattern: String = "0.00"): String {
        return DecimalFormat(pattern).format(value)
    }

    /**
     * 以万/亿/万亿获取到单位. Below 10000, zero and negative values get the empty unit, because
     * log10 of them is negative, -Infinity or NaN.
     */
    fun getVolUnit(num: Float): String {
        val log = floor(log10(num.toDouble())).toInt()
        return when {
            log >= 12 -> "万亿"
            log >= 8 -> "亿"
            log >= 4 -> "万"
            else -> ""
        }
    }

    /**
     * 以万/亿/万亿为单位的转化工具, with text appended after the unit: 123456f with "手" gives
     * "12.35万手". The sign is kept.
     */
    fun unitTool(value: Float, text: String = ""): String {
        return value.unitTool(text)
    }

    /**
     * 合适金额单位, without a trailing text: 123456789f gives "1.23亿".
     */
    fun unitTools(value: Float): String {
        return unitTool(value, "")
    }

    /**
     * The number unitTool would show, scaled the same way but without the 万/亿 unit: 123456f
     * gives "12.35", 123f gives "123.00". The text is appended as given.
     */
    fun valueNoUnit(value: Float, text: String = ""): String {
        val n = when (getVolUnit(kotlin.math.abs(value))) {
            "万" -> 4
            "亿" -> 8
            "万亿" -> 12
            else -> 0
        }
        return DecimalFormat("#0.00$text").format(value / 10.0.pow(n))
    }

    /**
     * The time in millis formatted with a SimpleDateFormat pattern, in the default time zone.
     */
    fun time2Str(time: Long, format: String): String {
        return SimpleDateFormat(format).format(Date(time))
    }

    /**
     * Whole days of a countdown in millis, at least two digits: 90061000 gives "01".
     */
    fun formatDays(millis: Long): String {
        return addZero(millis / DAY_MILLIS)
    }

    /**
     * Hours left after the whole days, two digits: 90061000 (1 d 1 h 1 m 1 s) gives "01".
     */
    fun formatHours(millis: Long): String {
        return addZero(millis % DAY_MILLIS / HOUR_MILLIS)
    }

    /**
     * Minutes left after the whole hours, two digits.
     */
    fun formatMinutes(millis: Long): String {
        return addZero(millis % HOUR_MILLIS / MINUTE_MILLIS)
    }

    /**
     * Seconds left after the whole minutes, two digits.
     */
    fun formatSeconds(millis: Long): String {
        return addZero(millis % MINUTE_MILLIS / SECOND_MILLIS)
    }

    /**
     * 年月日: "2024年03月05日".
     */
    fun getYearMonthDayTime(time: Long): String {
        return time2Str(time, "yyyy年MM月dd日")
    }

    /**
     * Date and time of a past programme: "2024-03-05 19:30".
     */
    fun getTime2(time: Long): String {
        return time2Str(time, "yyyy-MM-dd HH:mm")
    }

    /**
     * Negative values (a countdown already over) show as "00".
     */
    private fun addZero(value: Long): String {
        return if (value < 0) "00" else String.format("%02d", value)
    }
}
