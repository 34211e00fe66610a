/*
 * Drives a once-per-second countdown toward an absolute timestamp, writing day, hour, minute and
 * second text into four TextViews and calling onFinish when it ends. setCountDownTime cancels any
 * earlier timer first, so a second call replaces the countdown, and destroyTimer stops it when the
 * views go away.
 */
package com.dornevan.live.wait

import android.os.CountDownTimer
import android.widget.TextView
import com.dornevan.live.R
import com.zenvora.base.utils.FormatUtil

class LiveWaitCountDownHelper {

    private var mCountDownTimer: CountDownTimer? = null


    fun setCountDownTime(
        countDownTime: Long,
        dayValue: TextView,
        hourValue: TextView,
        minValue: TextView,
        secondValue: TextView,
        onFinish: () -> Unit
    ) {
        mCountDownTimer?.cancel()
        // countDownTime is an epoch-millisecond target; a target already reached gives zero or
        // less, so the views show the default string and onFinish is not called.
        val timerMillis = countDownTime - System.currentTimeMillis()
        if (timerMillis > 0) {
            mCountDownTimer = object : CountDownTimer(timerMillis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    dayValue.text = FormatUtil.formatDays(millisUntilFinished)
                    hourValue.text = FormatUtil.formatHours(millisUntilFinished)
                    minValue.text = FormatUtil.formatMinutes(millisUntilFinished)
                    secondValue.text = FormatUtil.formatSeconds(millisUntilFinished)
                }

                override fun onFinish() {
                    onFinish()
                }
            }.also {
                it.start()
            }
        } else {
            dayValue.setText(R.string.countdown_default_value)
            hourValue.setText(R.string.countdown_default_value)
            minValue.setText(R.string.countdown_default_value)
            secondValue.setText(R.string.countdown_default_value)
        }
    }

    fun destroyTimer() {
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }
}
