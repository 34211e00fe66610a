/*
 * Sends a "live-hb" bury event with the current LivingLessonBury on startLiveHb and then every
 * intervalMillis on the main looper; each handled message sends again and schedules the next.
 * stopLiveHb, which also runs when the observed lifecycle is destroyed, sets the cancel flag,
 * restores the default payload and drops queued messages.
 */
package com.dornevan.live

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zenvora.common.BuryService
import com.zenvora.http.bean.LivingLessonBury

class LivingBuryHelper(private val intervalMillis: Long) : DefaultLifecycleObserver {
    private val mBeatWhat = 1
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (mCancelled) {
                return
            }
            post()
        }
    }
    private var mCancelled = false

    private val mDefault: LivingLessonBury = LivingLessonBury(
        null, null, "", ""
    )
    private var mLiveLessonBury: LivingLessonBury = mDefault

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        stopLiveHb()
    }

    fun startLiveHb(livingLessonBury: LivingLessonBury) {
        mLiveLessonBury = livingLessonBury
        mCancelled = false
        post()
    }

    fun stopLiveHb() {
        mCancelled = true
        mLiveLessonBury = mDefault
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun post() {
        // The event is sent before scheduling, so startLiveHb reports at once rather than after
        // one interval.
        BuryService.bury("live-hb", mLiveLessonBury)
        mHandler.sendMessageDelayed(mHandler.obtainMessage(mBeatWhat), intervalMillis)
    }
}
