/*
 * Shows a modal confirmation for a booked lesson with its name and a live
 * days/hours/minutes/seconds countdown to the lesson start. startCountDown runs once from onCreate
 * and keeps the CountDownTimer in a field, so dismiss, reached from either button, can cancel it
 * and stop further view updates.
 */
package com.zenvora.common.dialog

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.IntentUtils
import com.zenvora.base.BaseDialog
import com.zenvora.base.utils.FormatUtil
import com.zenvora.common.R
import com.zenvora.http.bean.Lesson

class BookLiveSuccessDialog @JvmOverloads constructor(context: Context, private val lesson: Lesson? = null) :
    BaseDialog(context) {
    private var timer: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.dialog_book_live_success

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.btn_notice).setOnClickListener {
            // Opens this app's system details settings screen, then closes the dialog.
            val intent = IntentUtils.getLaunchAppDetailsSettingsIntent(context.packageName)
            context.startActivity(intent)
            dismiss()
        }

        findViewById<ShapeButton>(R.id.btn_know).setOnClickListener {
            dismiss()
        }
        startCountDown(lesson)
    }

    private fun startCountDown(lesson: Lesson?) {
        findViewById<TextView>(R.id.tv_theme_value).text = lesson?.lessonName

        // Remaining milliseconds; for example, a start 90,000 ms from now gives 90000. A null
        // lesson yields 0 minus the current time, a negative value, so no timer is built.
        val countDownTime = (lesson?.startTimestamp ?: 0) - System.currentTimeMillis()
        // Days and hours are set here first. All four fields refresh on each tick.
        if (countDownTime > 0){
            //计算倒计时
            findViewById<ShapeButton>(R.id.sb_day_value).text =
                FormatUtil.formatDays(countDownTime)
            findViewById<ShapeButton>(R.id.sb_hour_value).text =
                FormatUtil.formatHours(countDownTime)

            // Ticks every 1000 ms; Android's CountDownTimer also calls onTick right after start,
            // so minutes and seconds fill almost at once.
            timer = object :CountDownTimer(countDownTime,1000){
                override fun onTick(millisUntilFinished: Long) {
                    findViewById<ShapeButton>(R.id.sb_day_value).text =
                        FormatUtil.formatDays(millisUntilFinished)
                    findViewById<ShapeButton>(R.id.sb_hour_value).text =
                        FormatUtil.formatHours(millisUntilFinished)
                    findViewById<ShapeButton>(R.id.sb_min_value).text =
                        FormatUtil.formatMinutes(millisUntilFinished)
                    findViewById<ShapeButton>(R.id.sb_second_value).text =
                        FormatUtil.formatSeconds(millisUntilFinished)
                }

                override fun onFinish() {

                }
            }
        }
        // Stays a no-op when no timer was created.
        timer?.start()
    }


    override fun dismiss() {
        super.dismiss()
        timer?.cancel()
        timer = null
    }
}
