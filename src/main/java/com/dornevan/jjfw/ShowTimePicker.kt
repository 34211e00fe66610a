/*
 * Opens a bottom-anchored, full-width date picker dialog limited to dates from the epoch to now.
 * It preselects the given time and passes the chosen Date to the callback.
 */
package com.dornevan.jjfw

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar
import java.util.Date

object ShowTimePicker {

    /**
     * 展示选择时间
     */
    fun timePicker(context: Context, timeInMillis: Long, onTimeSelectListener: (Date) -> Unit) {
        val startDate: Calendar = Calendar.getInstance()
        // One millisecond after the epoch, which is the earliest selectable moment.
        startDate.setTime(Date(0x00000001))

        val endDate: Calendar = Calendar.getInstance()
        endDate.setTime(Date(System.currentTimeMillis()))
        val timePickerView: TimePickerView = TimePickerBuilder(context, { date, _ ->
            onTimeSelectListener(date)
        }).setRangDate(startDate, endDate)
            .isDialog(true).build()
        val container = timePickerView.getDialogContainerLayout()
        // Zeroing the side margins lets the picker span edge to edge; the cast requires
        // FrameLayout params on the container.
        val layoutParams = timePickerView.getDialogContainerLayout().getLayoutParams() as FrameLayout.LayoutParams
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        container.setLayoutParams(layoutParams)
        // The window can be null, hence the check; bottom gravity with the slide animation and
        // full width makes the dialog a bottom sheet.
        val window = timePickerView.getDialog().getWindow()
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.picker_view_slide_anim)
            val windowLayoutParams = window.getAttributes()
            windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.setAttributes(windowLayoutParams)
        }
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(timeInMillis)
        timePickerView.setDate(calendar)
        timePickerView.show()
    }


}
