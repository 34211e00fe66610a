package com.zenvora.qmx.quote.fragment

import android.content.Context
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.time2Str
import com.zenvora.base.utils.time2YearMonth
import java.util.Calendar
import java.util.Date

fun Context.showTimePickerView(endTime: Long, listener: OnItemClickListener) {
    // Split into year, month and day. Calendar months are 0-based, so month 3 becomes index 2.
    var dateList: List<String> = time2Str(endTime, "yyyy-MM-dd").split("-")
    val startDate = Calendar.getInstance()
    // The earliest selectable day is fixed, and endTime's day is the latest.
    startDate.set(1976, 0, 1)

    val endDate = Calendar.getInstance()
    endDate.set(
        dateList[0].toInt(),
        dateList[1].toInt() - 1,
        dateList[2].toInt()
    )


    /**时间选择器*/
    val pvCustomTime = TimePickerBuilder(
        this,
        OnTimeSelectListener { date: Date?, v: View? -> listener.click(data = date) }
    )
        .setDate(endDate)
        .setRangDate(startDate, endDate)
        .isDialog(true)
        .build()
    pvCustomTime.show()
}

/**
 * Unlike the overload above, cancelling also calls the listener with null data, and the picker
 * opens on checkTime.
 */
fun Context.showTimePickerView(
    checkTime: Long,
    endTime: Long,
    isDialog: Boolean,
    listener: OnItemClickListener
) {
    // Both strings must split into at least three numeric parts, or the indexing below throws.
    var dateList: List<String> = time2YearMonth(endTime).split("-")
    var checkDateList: List<String> = time2YearMonth(checkTime).split("-")
    val startDate = Calendar.getInstance()
    startDate.set(1976, 0, 1)

    val endDate = Calendar.getInstance()
    endDate.set(
        dateList[0].toInt(),
        dateList[1].toInt() - 1,
        dateList[2].toInt()
    )

    val checkDate = Calendar.getInstance()
    checkDate.set(
        checkDateList[0].toInt(),
        checkDateList[1].toInt() - 1,
        checkDateList[2].toInt()
    )

    /**时间选择器*/
    val pvCustomTime = TimePickerBuilder(
        this,
        OnTimeSelectListener { date: Date?, v: View? -> listener.click(data = date) })
        .addOnCancelClickListener { listener.click(data = null) }
        .setDate(checkDate)
        .setRangDate(startDate, endDate)
        .isDialog(isDialog)
        .build()
    pvCustomTime.show()
}
