/*
 * Queues users joining the room and shows each name as a banner that slides in, holds and slides
 * out, one at a time. addUser enqueues only while the looper flag is on. startInAnimation takes
 * the oldest entry, picks the VIP or normal TextView, measures the text and plays the in, pause
 * and out animators in sequence. When the set ends, its listener hides the view and pulls the next
 * name, so the queue drains at one per 1200 ms until empty or until stopLooper clears it.
 */
package com.dornevan.live.living

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.TextView

class JoinTheLiveBroadcastRoom(
    private val targetView: TextView,
    private val vipTargetView: TextView,
    private val vipTagViewWidth: Float,
    private val marginStart: Float,
    private val marginEnd: Float
) {
    /**
     * True while an AnimatorSet is playing; it stops a second banner from starting over the first.
     */
    private var mIsRunning = false
    private var mLooper = false
    /**
     * FIFO of name and VIP-flag pairs waiting to be shown.
     */
    private val mUserList = mutableListOf<Pair<String,Boolean>>()

    fun startLooper(){
        mLooper = true
    }

    /**
     * Clearing the queue does not cancel a banner already on screen; when that banner ends,
     * startInAnimation returns because the flag is off.
     */
    fun stopLooper(){
        mLooper = false
        mUserList.clear()
    }

    fun addUser(userName: String,isVip: Boolean){
        if (!mLooper) return

        mUserList.add(Pair(userName,isVip))

        startInAnimation()
    }

    private fun startInAnimation() {
        if (mIsRunning) return
        if (!mLooper) return

        val user = mUserList.removeFirstOrNull() ?: return

        val userName = user.first
        // This local shadows the constructor property: inside the branches targetView still means
        // the property, and afterwards it means the chosen view.
        val targetView = if (user.second){
            vipTargetView
        }else{
            targetView
        }

        targetView.text = userName

        mIsRunning = true

        val targetViewParent = targetView.parent as ViewGroup

        val targetViewParentWidth = targetViewParent.width.toFloat()
        // Width is the measured text plus horizontal padding, plus the tag width for VIP; for
        // example, text 120, padding 10 and 10 and tag 40 give 180.
        val targetViewWidth = targetView.paint.measureText(userName).let {
            if (user.second){
                (targetView.paddingStart + targetView.paddingEnd + it) + vipTagViewWidth
            }else{
                it + targetView.paddingStart + targetView.paddingEnd
            }
        }

        val animIn =
            createInAnimator(targetView, targetViewParentWidth, targetViewWidth, marginStart, marginEnd)
        val animPause =
            createPauseAnimator(targetView, targetViewParentWidth, targetViewWidth, marginStart, marginEnd)
        val animOut =
            createOutAnimator(targetView, targetViewParentWidth, targetViewWidth, marginStart, marginEnd)

        val animatorSet = AnimatorSet()
        animatorSet.setTarget(targetView)
        animatorSet.playSequentially(animIn, animPause, animOut)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            // The flag must be reset before calling startInAnimation, or its running check would
            // block the next name.
            override fun onAnimationEnd(animator: Animator) {
                mIsRunning = false
                targetView.visibility = View.INVISIBLE
                startInAnimation()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
                targetView.visibility = View.VISIBLE
            }
        })
        animatorSet.start()
    }

    private fun createInAnimator(
        targetView: TextView,
        parentWidth: Float,
        targetViewWidth: Float,
        marginStart: Float,
        marginEnd: Float
    ): Animator {
        // Target offset; with width 200, parent 1000 and margins 20 and 30 it is 200 - (1000 - 30
        // - 20) = -750.
        val translationEnd = targetViewWidth - (parentWidth - marginEnd - marginStart)
        // Keyframes jump to within 12 px of the target, then step 2 px at a time onto it, giving a
        // settling motion over 500 ms.
        val animator = ObjectAnimator.ofFloat(
            targetView,
            "translationX",
            0F, translationEnd + 12f, translationEnd + 10f, translationEnd + 8f, translationEnd + 6f, translationEnd + 4f, translationEnd + 2f, translationEnd
        )
        animator.duration = IN_DURATION
        animator.interpolator = AccelerateDecelerateInterpolator()
        return animator
    }

    private fun createPauseAnimator(
        targetView: TextView,
        parentWidth: Float,
        targetViewWidth: Float,
        marginStart: Float,
        marginEnd: Float
    ): Animator {
        val translationEnd = targetViewWidth - (parentWidth - marginEnd - marginStart)
        val animator = ObjectAnimator.ofFloat(
            targetView,
            "translationX",
            translationEnd, translationEnd
        )
        animator.duration = PAUSE_DURATION
        return animator
    }

    private fun createOutAnimator(
        targetView: TextView,
        parentWidth: Float,
        targetViewWidth: Float,
        marginStart: Float,
        marginEnd: Float
    ): Animator {
        // Starts where the pause left the view and accelerates to -parentWidth over 300 ms.
        val translationStart = targetViewWidth - (parentWidth - marginEnd - marginStart)
        val animator = ObjectAnimator.ofFloat(
            targetView,
            "translationX",
            translationStart, -parentWidth
        )
        animator.interpolator = AccelerateInterpolator()
        animator.duration = OUT_DURATION
        return animator
    }

    companion object {
        private const val IN_DURATION = 500L
        private const val OUT_DURATION = 300L
        private const val PAUSE_DURATION = 400L
    }
}
