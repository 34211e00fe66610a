/*
 * Base class that calls onLooper on the main thread every intervalMillis after startLooper, with
 * the first call one interval after start rather than at once. Each handled message runs onLooper
 * and then schedules the next. stopLooper, also run when the observed lifecycle is destroyed, sets
 * a cancel flag and clears queued messages.
 */
package com.dornevan.live

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class LooperHelper(private val intervalMillis: Long) : DefaultLifecycleObserver {
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (mCancelled) {
                return
            }
            onLooper()
            looper()
        }
    }
    private var mCancelled = false

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        stopLooper()
    }

    abstract fun onLooper()

    fun startLooper() {
        mCancelled = false
        looper()
    }

    fun stopLooper() {
        mCancelled = true
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun looper() {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(), intervalMillis)
    }
}
