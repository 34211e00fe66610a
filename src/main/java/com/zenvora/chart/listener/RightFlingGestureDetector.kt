/*
 * Gesture listener that runs a callback once a scroll has carried the pointer right of where it
 * went down by more than a threshold.
 */
package com.zenvora.chart.listener

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * 向右滑动
 */
class RightFlingGestureDetector(
    /**
     * 最小滑动距离
     */
    var threshold: Float = 30f,
    var listener: () -> Unit = {}
) : GestureDetector.SimpleOnGestureListener() {
    override fun onScroll(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // Only the net horizontal move from the down event counts, so with threshold 30 a drag
        // from x=100 to x=131 fires but to x=130 does not, and it fires again on each later scroll
        // event past the threshold.
        return if (e2.x - e1.x > threshold) {
            Log.i("RightFling","向右滑...")
            listener.invoke()
            return true
        } else {
            false
        }
    }
}
