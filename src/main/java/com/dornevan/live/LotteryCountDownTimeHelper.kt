/*
 * Shows a minutes-and-seconds countdown in a TextView, starting from lotteryTime milliseconds and
 * updating once per second. At the end it shows the zero text and runs the onFinish callback.
 * start begins the countdown and returns this for chaining, and onDestroy cancels the timer. A
 * non-positive lotteryTime shows the zero text at once and never calls the callback.
 */
package com.dornevan.live

import android.os.CountDownTimer
import android.widget.TextView
import com.zenvora.base.utils.FormatUtil

/**
 * 抽奖倒计时
 */
class LotteryCountDownTimeHelper(private val textView: TextView, private val lotteryTime: Long, private val onFinish: () -> Unit) {

    private var mCountDownTimer: CountDownTimer? = null

    /**
     * 开始倒计时
     */
    fun start(): LotteryCountDownTimeHelper {
        showCountDown(lotteryTime)
        return this
    }

    fun onDestroy() {
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }

    private fun showCountDown(countDownTime: Long) {
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        if (countDownTime <= 0) {
            textView.setText(R.string.count_down_time_zero)
            return
        }
        mCountDownTimer = object : CountDownTimer(countDownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished <= 0) {
                    // Inside the timer, this.onFinish() is the timer's own onFinish, which sets
                    // the zero text and then invokes the constructor's callback.
                    this.onFinish()
                    return
                }
                textView.text = textView.context.getString(
                    R.string.lucky_bag_count_down,
                    FormatUtil.formatMinutes(millisUntilFinished),
                    FormatUtil.formatSeconds(millisUntilFinished),
                )
            }

            override fun onFinish() {
                textView.setText(R.string.count_down_time_zero)
                onFinish.invoke()
            }
        }.start()
    }

}
