/*
 * A date-range picker row with two tappable fields, start and end, each opening a date picker and
 * checking the chosen day against the other bound and a maximum span in days. The bounds start at
 * 0, so setTime or setDay should run before the user picks, because each pick is checked against
 * the stored opposite bound. A day that passes its check updates the label and sends both bounds
 * to the listener. A rejected day shows a toast and leaves the state unchanged.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getZeroTimestamp
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.design.ColorService
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.fragment.showTimePickerView
import kotlinx.android.synthetic.main.view_time_check.view.*
import java.util.Date

class TimeCheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    /**
     * Start and end bounds, kept as values passed through getZeroTimestamp whenever they are set
     * from a picker or from setDay.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Computed on first use and then reused, so a view that stays alive past midnight keeps the
     * earlier value.
     */
    private val todayTime by lazy { getZeroTimestamp() }
    /**
     * Defaults to a no-op, so picks made before setOnItemClickListener are still applied to the
     * view but reported to no one.
     */
    private var listener: ((Long, Long) -> Unit) = { _, _ -> }

    init {
        inflate(context, R.layout.view_time_check, this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.TimeCheckView)
        // Falls back to MAX_DAY (250) when the layout does not set the attribute.
        val maxDay = array.getInt(R.styleable.TimeCheckView_max_day, MAX_DAY)
        array.recycle()

        fl_start.setOnClickListener {
            // Highlights the field while its picker is open; the callback below sets it back to
            // gray.
            fl_start.setBackgroundResource(R.drawable.shape_pink_oval_2)
            tv_start_time.setTextColor(ColorService.profitColor)
            context.showTimePickerView(startTime, todayTime, false, object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    fl_start.setBackgroundResource(R.drawable.shape_gray2_oval_2)
                    tv_start_time.setTextColor(context.getColors(R.color.gray))
                    (obj as Date?)?.let { getZeroTimestamp(it.time) }?.let {
                        fl_start.setBackgroundResource(R.drawable.shape_gray2_oval_2)
                        tv_start_time.setTextColor(context.getColors(R.color.gray))
                        // Keeps the start no more than maxDay days before the end. With maxDay
                        // 250, the earliest start accepted is endTime minus 250 × 86,400,000 ms.
                        if (it < endTime - maxDay * DateUtils.DAY_IN_MILLIS) {
                            showLongToast("查询周期不可超过${maxDay}天")
                        } else if (it > endTime) {
                            showLongToast("起始日期不可晚于截止日期")
                        } else {
                            startTime = it
                            tv_start_time.text = startTime.time2YearMonth()
                            listener.invoke(startTime, endTime)
                        }
                    }
                }
            })
        }

        fl_end.setOnClickListener {
            fl_end.setBackgroundResource(R.drawable.shape_pink_oval_2)
            tv_end_time.setTextColor(ColorService.profitColor)
            context.showTimePickerView(endTime, todayTime, false, object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    fl_end.setBackgroundResource(R.drawable.shape_gray2_oval_2)
                    tv_end_time.setTextColor(context.getColors(R.color.gray))
                    (obj as Date?)?.let { getZeroTimestamp(it.time) }?.let {
                        fl_end.setBackgroundResource(R.drawable.shape_gray2_oval_2)
                        tv_end_time.setTextColor(context.getColors(R.color.gray))
                        // Mirrors the start check: the end may equal the start but not precede it,
                        // and may be at most maxDay days after it.
                        if (it < startTime) {
                            showLongToast("起始日期不可晚于截止日期")
                        } else if (it > startTime + maxDay * DateUtils.DAY_IN_MILLIS) {
                            showLongToast("查询周期不可超过${maxDay}天")
                        } else {
                            endTime = it
                            tv_end_time.text = endTime.time2YearMonth()
                            listener.invoke(startTime, endTime)
                        }
                    }
                }
            })
        }
    }

    /**
     * Sets both bounds without any range check and without calling the listener.
     */
    fun setTime(startTime: Long, endTime: Long) {
        this.startTime = startTime
        this.endTime = endTime
        tv_start_time.text = startTime.time2YearMonth()
        tv_end_time.text = endTime.time2YearMonth()
    }

    fun setOnItemClickListener(listener: ((Long, Long) -> Unit)) {
        this.listener = listener
    }

    /**
     * 日期默认
     */
    fun setDay(day: Int) {
        // For example, day 7 gives a start 604,800,000 ms before todayTime. The end is set to
        // todayTime, and the listener is not called.
        startTime = todayTime - day * DateUtils.DAY_IN_MILLIS
        endTime = todayTime
        tv_start_time.text = startTime.time2YearMonth()
        tv_end_time.text = endTime.time2YearMonth()
    }

    companion object {
        const val MAX_DAY = 250
    }
}
