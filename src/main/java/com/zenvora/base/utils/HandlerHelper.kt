/*
 * Posts, delays and cancels Runnables on one shared main-Looper Handler, so each callback runs on
 * the UI thread whatever thread calls it.
 */
package com.zenvora.base.utils

import android.os.Handler
import android.os.Looper

object HandlerHelper {
    private val mMainThreadHandler = Handler(Looper.getMainLooper())
    fun post(runnable: Runnable) {
        mMainThreadHandler.post(runnable)
    }

    fun postDelayed(delayMillis: Long, runnable: Runnable) {
        mMainThreadHandler.postDelayed(runnable, delayMillis)
    }

    fun removeCallbacks(runnable: Runnable) {
        mMainThreadHandler.removeCallbacks(runnable)
    }
}
