/*
 * Image view that enlarges briefly on each tap, gives haptic feedback and calls the tick listener
 * once. On a long press it stays enlarged while LongTick repeats the feedback and the listener
 * every 200 ms. When the finger lifts or the gesture is cancelled, it shrinks back.
 */
package com.dornevan.live.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * 带有点赞动画效果的View
 */
class LikeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Called once per tap and once per long-press tick; it does nothing until setOnTickListener is
     * used.
     */
    private var mOnTickListener: () -> Unit = {}
    /**
     * Set only while a long press has enlarged the view, so a release shrinks it only in that
     * case.
     */
    private var mStartLongAnimator = false
    private var mOpenPerformHapticFeedback = true

    /**
     * The first tick runs as soon as it starts, then one runs every INTERVAL ms.
     */
    private val mLongTick = object : LongTick(INTERVAL) {
        override fun onTick() {
            performHapticFeedback()
            mOnTickListener()
        }
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 1.5f
        private const val DURATION = 100L
        private const val INTERVAL = 200L
    }

    init {
        super.setOnClickListener {
            startClickAnimator()
            performHapticFeedback()
            mOnTickListener()
        }

        setOnLongClickListener {
            mStartLongAnimator = true
            startLongClickAnimator()
            mLongTick.start()
            // Returning true consumes the long press, so the framework does not also deliver a
            // click on release.
            return@setOnLongClickListener true
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Masking drops the pointer-index bits so multi-touch variants still match; a null event
        // matches no branch.
        when (event?.action?.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mLongTick.cancel()
                if (mStartLongAnimator) {
                    mStartLongAnimator = false
                    startCancelLongAnimator()
                }
            }
        }

        // Passing the event on keeps the framework's click and long-press detection working.
        return super.onTouchEvent(event)
    }

    fun setOnTickListener(onTickListener: () -> Unit) {
        mOnTickListener = onTickListener
    }

    fun openPerformHapticFeedback() {
        mOpenPerformHapticFeedback = true
    }

    fun closePerformHapticFeedback() {
        mOpenPerformHapticFeedback = false
    }

    private fun startClickAnimator() {
        // Two 100 ms steps, 1 to 1.5 and back, take about 200 ms in all.
        val scaleUp = generateScaleAnimator(MIN_SCALE, MAX_SCALE)
        val scaleDown = generateScaleAnimator(MAX_SCALE, MIN_SCALE)
        AnimatorSet().apply {
            playSequentially(scaleUp, scaleDown)
            start()
        }
    }

    private fun startLongClickAnimator() {
        generateScaleAnimator(MIN_SCALE, MAX_SCALE).start()
    }

    private fun startCancelLongAnimator() {
        generateScaleAnimator(MAX_SCALE, MIN_SCALE).start()
    }

    private fun generateScaleAnimator(from: Float, to: Float): Animator {
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", from, to)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", from, to)
        return AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            // The set's duration applies to both child animators.
            duration = DURATION
        }
    }

    private fun performHapticFeedback() {
        // Feedback runs only when it is enabled, which is the default, and on Lollipop or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mOpenPerformHapticFeedback) {
            performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        }
    }
}
