/*
 * Repeats onTick on the main thread at a fixed interval. start posts a message at once, each
 * handled message runs onTick and posts the next one, and cancel stops the chain.
 */
package com.dornevan.live.widget

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

/**
 * 长按时按固定间隔触发 onTick
 */
abstract class LongTick(private val interval: Long) {

    companion object{
        private const val MSG = 1

    }

    /**
     * Also checked in handleMessage, so a message already being dispatched does nothing after
     * cancel.
     */
    private var mCancelled = false

    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            synchronized(this) {
                if (mCancelled) {
                    return
                }

                val startTime = SystemClock.elapsedRealtime()
                onTick()
                val endTime = SystemClock.elapsedRealtime()
                val elapsedTime = endTime - startTime
                // Subtracts onTick's run time to keep the spacing, and the loop moves a negative
                // delay to the next slot: with interval 200, a 450 ms tick gives -250, then -50,
                // then 150.
                var delay = interval - elapsedTime

                while (delay < 0) {
                    delay += interval
                }

                // 发送下一次消息
                val nextMessage: Message = obtainMessage(MSG)
                sendMessageDelayed(nextMessage, delay)
            }
        }
    }

    abstract fun onTick()

    @Synchronized
    fun cancel() {
        mCancelled = true
        mHandler.removeMessages(MSG)
    }

    @Synchronized
    fun start(): LongTick {
        mCancelled = false
        mHandler.sendMessage(mHandler.obtainMessage(MSG))

        return this
    }
}
