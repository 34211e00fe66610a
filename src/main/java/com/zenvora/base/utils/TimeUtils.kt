/*
 * Formats epoch milliseconds and Date values into display strings and compares days, years and
 * months, mostly by formatting both sides with SimpleDateFormat and comparing the text.
 * SimpleDateFormat uses the default locale and time zone here. Relative formatters measure against
 * System.currentTimeMillis() and choose wording by elapsed time. Several Long formatters return
 * "--" for 0. Each call builds its own SimpleDateFormat or Calendar, so calls share no formatter
 * state.
 */
package com.zenvora.base.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Two instants are the same day when their yyyy/MM/dd strings match in the default time zone. For
 * example, 23:59 and 00:01 the next morning differ.
 */
fun Long.isSameDay(other: Long) = this.time2Str("yyyy/MM/dd") == other.time2Str("yyyy/MM/dd")

fun Date.isSameDay(other: Date) = this.time2Str("yyyy/MM/dd") == other.time2Str("yyyy/MM/dd")

fun Long.isSameYear(other: Long) = this.time2Str("yyyy") == other.time2Str("yyyy")

fun Long.getDate(time: Long) = this.time2Str("yyyy/MM/dd")

fun Long.time2Str(format: String): String {
    val date = Date(this)
    return SimpleDateFormat(format).format(date)
}

fun Long.time2CountDown(): String {
    // The remainder modulo one day makes hours wrap. For example, 90,061,000 ms (1 day, 1 h, 1
    // min, 1 s) gives 3,661,000, which formats as 01:01:01.
    val hours = (this % (24 * 3600 * (1000))) / (3600 * (1000))
    val minute = (this % (3600 * (1000))) / (60 * (1000))
    val second = (this % (60 * (1000))) / 1000
    return hours.addZero() + ":" + minute.addZero() + ":" + second.addZero()
}

fun Long.addZero() = if (this < 10) {
    "0$this"
} else {
    "$this"
}

fun Long.time2YearMonth(): String {
    val date = Date(this)
    return SimpleDateFormat("yyyy-MM-dd").format(date)
}

fun Date.time2Str(format: String) =
        SimpleDateFormat(format).format(this)

fun Long.isPermanentValidity() =
        (this - System.currentTimeMillis()) > 315360000000L

fun Long.getNewsTime(isRemoveHour: Boolean = false): String {
    val time = System.currentTimeMillis()
    val deltaTime = time - this

    // Branches are tried in order. Under a minute gives 刚刚, and so does a future stamp, because
    // its delta is negative. Under an hour shows truncated minutes, so 150,000 ms gives 2分钟前.
    // After that come same day, then same year, then the full date, without the hour when
    // isRemoveHour is true.
    return when {
        deltaTime < 60 * 1000 -> "刚刚"
        deltaTime < 60 * 60 * 1000 -> String.format("%s分钟前", deltaTime / 60 / 1000)
        isSameDay(time) -> "今天 ${time2Str("HH:mm")}"
        isSameYear(time) -> time2Str("MM-dd HH:mm")
        else -> time2Str( if(isRemoveHour)"yyyy-MM-dd" else "yyyy-MM-dd HH:mm")
    }
}


fun Long.time2Season(): String {
    val month = time2Str("MM")
    val year = time2Str("yyyy")
    // Only quarter-end months produce a label; any other month returns an empty string.
    return when (month) {
        "03" -> "${year}一季报"
        "06" -> "${year}中报"
        "09" -> "${year}三季报"
        "12" -> "${year}年报"
        else -> ""
    }
}

fun Long.time2Season2(): String {
    val month = time2Str("MM")
    val year = time2Str("yyyy")
    return when (month) {
        "03" -> "${year}年一季度"
        "06" -> "${year}年二季度"
        "09" -> "${year}年三季度"
        "12" -> "${year}年四季度"
        else -> ""
    }
}

fun Long.time2Week(): String {
    val week = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    val calendar = Calendar.getInstance()
    calendar.time = Date(this)
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the array from
    // 周日.
    val weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1
    return week[if (weekIndex < 0) 0 else weekIndex]
}

fun Long.time2WeekIndex(): Int {
    val week = arrayOf(2, 3, 4, 5, 6, 7, 1)
    val calendar = Calendar.getInstance()
    calendar.time = Date(this)
    // The array lists DAY_OF_WEEK values from Monday (2) to Sunday (1), so the result is 0 for
    // Monday through 6 for Sunday.
    return week.indexOf(calendar.get(Calendar.DAY_OF_WEEK))
}

fun timeClickInFormat(createTimeMills: Long): String {
    if (createTimeMills == 0L) {
        return "--"
    }
    val deltaTime = System.currentTimeMillis() - createTimeMills
    if (deltaTime < 3600 * 1000) {
        return String.format("%s分钟前", deltaTime / 1000 / 60)
    }
    return SimpleDateFormat("MM-dd HH:mm").format(Date(createTimeMills))
}

fun classChatTimeFormat(createTimeMills: Long): String {
    val deltaTime = System.currentTimeMillis() - createTimeMills
    //获取今日的0时
    val mMills = getZeroTimestamp()

    return when {
        deltaTime < 60 * 1000 -> "刚刚"
        deltaTime < 60 * 60 * 1000 -> String.format("%s分钟前", deltaTime / 60 / 1000)
        // Stamps after mMills show only HH:mm. Those in the 86,400,000 ms up to mMills get the 昨天
        // prefix, and older ones show MM-dd HH:mm.
        createTimeMills > mMills -> {
            SimpleDateFormat("HH:mm").format(Date(createTimeMills))
        }
        createTimeMills <= mMills && createTimeMills > mMills - 24 * 3600 * 1000 -> {
            "昨天" + SimpleDateFormat("HH:mm").format(Date(createTimeMills))
        }
        else -> SimpleDateFormat("MM-dd HH:mm").format(Date(createTimeMills))
    }
}

fun getFiveStartChanceTraceDay(createTimeMills: Long) =
        if (createTimeMills > getZeroTimestamp()) "今天" else SimpleDateFormat("MM-dd").format(Date(createTimeMills))

fun indexTimeFormat(createTimeMills: Long): String {
    if (createTimeMills == 0L) {
        return "--"
    }
    return SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date(createTimeMills))
}

//"yyyy/MM/dd"
fun getCalendarShowTime(date: Date): String {
    return SimpleDateFormat("yyyy/MM/dd").format(date)
}

//"yyyy-MM-dd"
fun getCalendarUploadTime(date: Date): String {
    return SimpleDateFormat("yyyy-MM-dd").format(date)
}

fun getBBXStrategyTime(date: Date): String {
    // Single-letter fields drop leading zeros, so the fifth of March gives 3-5.
    return SimpleDateFormat("M-d").format(date)
}

fun getStockPoolsDetailTime(date: Date): String {
    return SimpleDateFormat("M月d日 HH:mm").format(date)
}

fun getNewStockTime(date: Date): String {
    return SimpleDateFormat("MM月dd日 HH:mm").format(date)
}

fun getFiveStartQuoteChance(date: Date): String {
    return SimpleDateFormat("MM.dd").format(date)
}

fun getFiveStartChanceTraceHour(date: Date): String {
    return SimpleDateFormat("HH:mm").format(date)
}

fun getFiveStartTimeUpdate(createTimeMills: Long): String {
    if (createTimeMills == 0L) {
        return "--"
    }
    return SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(createTimeMills))
}

fun getZLCMUpdateTime(createTimeMills: Long): String {
    if (createTimeMills == 0L) {
        return "--"
    }
    return SimpleDateFormat("MM-dd HH:mm").format(Date(createTimeMills))
}

fun getOrganizationTotalYear(date: Date): String {
    return SimpleDateFormat("yyyy").format(date)
}

fun getAudioLength(date: Date): String {
    return SimpleDateFormat("HH:mm:ss").format(date)
}

fun getSYKTSignTime(createTimeMills: Long): String {
    if (createTimeMills == 0L) {
        return "--"
    }
    return SimpleDateFormat("MM-dd").format(Date(createTimeMills))
}

fun getDigGoldLessonTime(createTimeMills: Long): String {
    if (createTimeMills == 0L) {
        return "--"
    }
    return SimpleDateFormat("MM-dd HH:mm").format(Date(createTimeMills))
}

fun getDifferMonth(fromDate: Date, toDate: Date): Long {
    //fromDate 大于 toDate 得到相差的月份，否则为0
    val fromCalendar = Calendar.getInstance()
    val toCalendar = Calendar.getInstance()
    fromCalendar.time = fromDate
    toCalendar.time = toDate
    // A from date earlier than the to date returns 0 without counting months.
    if (fromCalendar.timeInMillis < toCalendar.timeInMillis) {
        return 0
    }
    val fromYear = fromCalendar.get(Calendar.YEAR)
    val toYear = toCalendar.get(Calendar.YEAR)
    val fromMonth = fromCalendar.get(Calendar.MONTH)
    val toMonth = toCalendar.get(Calendar.MONTH)
    val fromDay = fromCalendar.get(Calendar.DATE)
    val toDay = toCalendar.get(Calendar.DATE)
    var yearInterval = fromYear - toYear
    // The year gap shrinks by one until the from month and day reach the to month and day.
    // monthInterval is offset by 12 to stay non-negative and drops one for an unreached day, then
    // %= 12 folds it back. Example: from March 10 back to May 15 of the previous year gives years
    // 1→0 and months (2+12)-4=10→9, so the result is 9.
    if (fromMonth < toMonth || fromMonth == toMonth && fromDay < toDay) {
        yearInterval--
    }
    var monthInterval = (fromMonth + 12) - toMonth
    if (fromDay < toDay) {
        monthInterval--
    }
    monthInterval %= 12
    return (yearInterval * 12 + monthInterval).toLong()
}

fun isSameMonth(fromDate: Date, toDate: Date): Boolean {
    val sdf = SimpleDateFormat("yyyy-MM")
    val fromDateStr = sdf.format(fromDate)
    val toDateStr = sdf.format(toDate)
    if (fromDateStr == toDateStr) {
        return true
    }
    return false
}


fun getCurQuarter(): Int {
    val calendar = Calendar.getInstance()
    // Calendar.MONTH is zero-based, so one is added before the current month maps to its quarter.
    val month = calendar.get(Calendar.MONTH) + 1
    if (month in 1..3) {
        return 1
    }
    if (month in 4..6) {
        return 2
    }
    if (month in 7..9) {
        return 3
    }
    return 4
}

//10天前的
fun get10dayAgoTime(): String {
    val ca = Calendar.getInstance()
    ca.time = Date() // 使用给定的 Date 设置此 Calendar 的时间
    ca.add(Calendar.DATE, -10) // 日期减 10 天

    return getCalendarUploadTime(ca.time)
}

//获取num个月前的日期 （相对当前时间）
fun getMonthAgoTime(num: Int): String {
    val ca = Calendar.getInstance()
    // Calendar.add clamps the day to the target month's length, so one month before March 31 gives
    // the last day of February.
    ca.add(Calendar.MONTH, -num) // 月份减num
    return getCalendarUploadTime(ca.time)
}

fun getWeekOfDate(date: Date): String {
    val weekDaysName = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
    val calendar = Calendar.getInstance()
    calendar.time = date
    var intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1
    if (intWeek < 0) {
        intWeek = 0
    }
    return weekDaysName[intWeek]
}

fun getYearMonthDay(date: Date): String {
    return SimpleDateFormat("yyyy年MM月dd日").format(date)
}

/**
 * @param date 需要操作的日期
 * @param num       需要增加几天
 * @return 返回分析时间后的时间
 */
fun getDayAgoBeforeTime(date: Date, num: Int): Date {
    val ca = Calendar.getInstance()
    ca.time = date // 使用给定的 Date 设置此 Calendar 的时间
    // A negative num moves backward, and add rolls over month and year. For example, 3 days after
    // the 30th of a 31-day month gives the 2nd of the next month.
    ca.add(Calendar.DATE, num) // 日期加 num 天

    return ca.time
}
