/*
 * Shows incoming gift records as up to three stacked rows at the bottom of the layout and queues
 * the rest in giftList. The row count after each addition picks the animation: the newest row
 * slides in from the left, an older row moves up, and the oldest rises, fades and is removed. Two
 * countdown timers schedule each row's exit. The end of every exit pulls the next waiting record,
 * and all rows share viewWidth, viewHeight and isViewHide.
 */
package com.dornevan.live.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.zenvora.http.bean.ChatRecord
import java.util.ArrayList

class GiftShowView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(mContext, attrs, defStyle) {

    companion object {
        /**
         * Row cap; a record that arrives while three rows are shown waits in giftList.
         */
        const val MAX = 3
    }

    private var lp: LayoutParams? = null

    private val giftList = ArrayList<ChatRecord>()

    private var timer1: CountDownTimer? = null
    private var timer2: CountDownTimer? = null
    private var isViewHide: Boolean = false
    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Always tries the newest record; if the cap blocks it, it is shown later from the head of the
     * queue when animationHideY removes a row.
     */
    fun setData(info: ChatRecord) {
        giftList.add(info)
        addChildView(giftList.size - 1)
    }

    /**
     * 添加子view ，并根据子view数量判断运行几个动画
     */
    private fun addChildView(giftPos: Int) {
        if (childCount >= MAX) {
            return
        }
        createView(giftPos)
        // The count after adding picks the animation: 1 only slides in, 2 also lifts the older
        // row, 3 also starts removing the oldest.
        when (childCount) {
            1 -> singleViewAnimation()
            2 -> doubleViewAnimation()
            3 -> tripleViewAnimation()
            else -> {}
        }
    }

    /**
     * 根据礼物list 数据添加子view
     */
    private fun createView(index: Int): View {
        val view = LivingGiftView(mContext)
        view.setInfo(giftList[index])
        // Removed once bound, so giftList only holds records still waiting.
        giftList.removeAt(index)
        lp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Every row sits at the bottom, and only translationY sets them apart.
        lp?.addRule(ALIGN_PARENT_BOTTOM, TRUE)
        // Unspecified specs give the row's natural size before layout; the width sets the slide
        // distance and the height the rise distances, and each new row overwrites both fields.
        view.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        viewWidth = view.measuredWidth
        viewHeight = view.measuredHeight
        addView(view, lp)
        return view
    }

    private fun animationShowX(view: View) {
        val translationX = view.translationX
        // A zero-length jump puts the row one width left of its slot, then the slide brings it
        // back over 1200 ms; a new row with translationX 0 and width 300 moves from -300 to 0.
        val jumpAnimator = ObjectAnimator.ofFloat(view, "translationX", translationX, (-viewWidth).toFloat())
        val slideAnimator = ObjectAnimator.ofFloat(view, "translationX", translationX - viewWidth, translationX)
        jumpAnimator.duration = 0
        slideAnimator.duration = 1200
        AnimatorSet().apply {
            playSequentially(jumpAnimator, slideAnimator)
            start()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The row stays in place for 2 s before it exits, unless a newer row cancels
                    // this timer.
                    delay1(view,2000L)
                }
            })
        }
    }

    private fun delay1(view: View, delayTime:Long){
        // Only one stay timer is pending at a time, because a newer slide-in replaces the older
        // one.
        timer1?.cancel()
        timer1 = object : CountDownTimer(delayTime, 1000) {
            override fun onTick(remaining: Long) {
            }
            override fun onFinish() {
                animationHideY(view)
            }
        }
        timer1?.start()
    }

    private fun animationHideY(view: View) {
        // Lets the double and triple animations see that a row is already leaving, so they do not
        // start a second exit on child 0.
        isViewHide = true
        // Rises to four row heights above its slot while fading to half opacity over 1500 ms; a 40
        // px row ends at -160.
        val riseAnimator = ObjectAnimator.ofFloat(view, "translationY", view.translationY,
            viewHeight * -4.0f)
        val fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f)
        riseAnimator.duration = 1500
        fadeAnimator.duration = 1500
        AnimatorSet().apply {
            playTogether(riseAnimator, fadeAnimator)
            start()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Frees a slot, then the oldest waiting record, if any, takes it.
                    removeView(view)
                    isViewHide = false
                    if (giftList.size > 0){
                        addChildView(0)
                    }
                }
            })
        }
    }

    private fun animationUpY(view: View) {
        // Lifts the row by 0.8 of a row height so the new row fits below it; the exit countdown
        // starts now, so the hide begins 300 ms after this 1200 ms rise ends.
        val riseAnimator = ObjectAnimator.ofFloat(view, "translationY", view.translationY,
            viewHeight * -0.8f)
        riseAnimator.duration = 1200
        AnimatorSet().apply {
            playTogether(riseAnimator)
            start()
        }
        delay2(view,1500)

    }

    private fun delay2(view: View, delayTime:Long){
        // Does not cancel an earlier timer2 itself; callers clear both timers first through
        // timersCancel.
        timer2 = object : CountDownTimer(delayTime, 1000) {
            override fun onTick(remaining: Long) {
            }
            override fun onFinish() {
                animationHideY(view)
            }
        }
        timer2?.start()
    }

    private fun singleViewAnimation() {
        animationShowX(getChildAt(0))
    }

    private fun doubleViewAnimation() {
        // Drops the first row's pending exit; animationUpY gives it a new one.
        timersCancel()
        if (!isViewHide){
            animationUpY(getChildAt(0))
        }
        animationShowX(getChildAt(1))
    }

    private fun tripleViewAnimation() {
        timersCancel()
        if (!isViewHide){
            // On the third arrival the oldest row leaves at once, the middle one moves up and the
            // new one slides in.
            animationHideY(getChildAt(0))
        }
        animationUpY(getChildAt(1))
        animationShowX(getChildAt(2))
    }

    private fun timersCancel() {
        timer1?.cancel()
        timer1 = null
        timer2?.cancel()
        timer2 = null
    }


}
