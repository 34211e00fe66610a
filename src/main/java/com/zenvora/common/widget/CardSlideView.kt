/*
 * Rotates a list of CardSlideBean entries through two stacked cards: every 3 seconds the upper
 * card slides up and away and the lower card rises to take its place. setData fills the list and
 * shows the first entry on the upper card. startPlay queues a delayed message on SlideHandler, and
 * each message runs smoothScroll, which animates one slide and queues the next, so the loop
 * continues until stop or detaching clears the queue. count grows by one per slide, and
 * setViewData maps it onto the list modulo its size. The list must be non-empty before setData
 * returns or playback runs.
 */
package com.zenvora.common.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zenvora.base.bean.CardSlideBean
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.R
import kotlinx.android.synthetic.main.view_card_slide.view.*
import java.lang.ref.WeakReference

class CardSlideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private var handler: SlideHandler? = null

    // Holds the view weakly so pending slide messages don't keep it alive.
    private class SlideHandler(mView: CardSlideView) : Handler() {
        private val view: WeakReference<CardSlideView>

        init {
            this.view = WeakReference(mView)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The reference can be cleared once the view is collected, and then the message does
            // nothing.
            if (view.get() != null) {
                view.get()?.smoothScroll()
            }
        }
    }

    init {
        // Resting pose: the lower card sits 27px down and scaled to 95% behind the upper one,
        // applied instantly with zero duration.
        View.inflate(context, R.layout.view_card_slide, this)
        val originY = card_below.translationY
        val moveY = ObjectAnimator.ofFloat(card_below, "translationY", originY, 27f)
        val scaleX = ObjectAnimator.ofFloat(card_below, "scaleX", 1f, 0.95f)
        val scaleY = ObjectAnimator.ofFloat(card_below, "scaleY", 1f, 0.95f)
        moveY.duration = 0
        scaleX.duration = 0
        scaleY.duration = 0
        val set = AnimatorSet()
        set.playTogether(moveY, scaleX, scaleY)
        set.start()
        handler = SlideHandler(this)
    }

    private fun smoothScroll() {
        move()
        handler?.sendEmptyMessageDelayed(0, 3000)
    }

    /**
     * Clears pending messages first so repeated calls restart the 3 second countdown instead of
     * running two loops.
     */
    fun startPlay() {
        if (handler != null) {
            handler?.removeCallbacksAndMessages(null)
            handler?.sendEmptyMessageDelayed(0, 3000)
        }
    }

    fun stop() {
        handler?.removeCallbacksAndMessages(null)
    }

    private val list = ArrayList<CardSlideBean>()
    /**
     * Resets count so the rotation restarts from the first entry. list[0] is read at once, so an
     * empty list throws.
     */
    fun setData(bean: ArrayList<CardSlideBean>) {
        list.clear()
        list.addAll(bean)
        count = 0
        initFirstView()
    }

    /**
     * Fills only the upper card; the lower card gets its content on the first slide.
     */
    private fun initFirstView() {
        if (list[0].tag != null) {
            shape_tag_up.text = list[0].tag
            shape_tag_up.show()
        } else {
            shape_tag_up.gone()
        }
        tv_name1_up.text = list[0].nickname
        if (list[0].replayName != null) {
            tv_reply_up.show()
            tv_name2_up.show()
            tv_name2_up.text = list[0].replayName
        } else {
            tv_name2_up.gone()
            tv_reply_up.gone()
        }
        tv_content_up.text = list[0].content
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler?.removeCallbacksAndMessages(null)
    }

    private var count = 0
    /**
     * setViewData runs before count++, so the upper card keeps the current entry and the lower
     * card shows the next one. For example, with 3 entries and count 0, the cards show 0 and 1
     * during the slide and 1 and 2 after it.
     */
    private fun move() {
        setViewData(1)
        count++
        val originY = card_up.translationY
        // The upper card leaves by moving 300px up while the lower card rises from 27px below to
        // the upper card's resting Y and grows back to full size.
        val moveUpY = ObjectAnimator.ofFloat(card_up, "translationY", originY, -300f)
        val moveY = ObjectAnimator.ofFloat(card_below, "translationY", originY + 27f, originY)
        val scaleX = ObjectAnimator.ofFloat(card_below, "scaleX", 0.95f, 1f)
        val scaleY = ObjectAnimator.ofFloat(card_below, "scaleY", 0.95f, 1f)
        moveUpY.duration = 1000
        moveY.duration = 1000
        scaleX.duration = 1000
        scaleY.duration = 1000

        val set = AnimatorSet()
        set.playSequentially(moveUpY, moveY)
        set.playTogether(moveY, scaleX, scaleY)
        set.start()
        set.addListener(object : AnimatorListenerAdapter() {
            // Snaps both cards back to the resting pose with no animation. It then shows the new
            // count on the upper card, so the entry that slid up seems to have moved forward.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                val move = ObjectAnimator.ofFloat(card_up, "translationY", originY - 300f, originY)
                val moveYD = ObjectAnimator.ofFloat(card_below, "translationY", originY, 27f)
                val scaleXD = ObjectAnimator.ofFloat(card_below, "scaleX", 1f, 0.95f)
                val scaleYD = ObjectAnimator.ofFloat(card_below, "scaleY", 1f, 0.95f)
                move.duration = 0
                moveYD.duration = 0
                scaleXD.duration = 0
                scaleYD.duration = 0

                val setD = AnimatorSet()
                setD.playTogether(move, moveYD, scaleXD, scaleYD)
                setD.start()
                setViewData(0)
            }
        })
    }

    /**
     * upIndex and downIndex wrap with modulo. For example, with 3 entries and count 2, the upper
     * card shows entry 2 and the lower card shows entry 0.
     */
    private fun setViewData(i: Int) {
        val upIndex = count % list.size
        val downIndex = (count + 1) % list.size
        if (list[upIndex].tag != null) {
            shape_tag_up.text = list[upIndex].tag
            shape_tag_up.show()
        } else {
            shape_tag_up.gone()
        }
        if (list[downIndex].tag != null) {
            shape_tag_below.setText(list[downIndex].tag)
            shape_tag_below.show()
        } else {
            shape_tag_below.gone()
        }
        tv_name1_up.text = list[upIndex].nickname
        tv_name1_below.text = list[downIndex].nickname
        tv_content_up.text = list[upIndex].content
        tv_content_below.text = list[downIndex].content

        if (list[upIndex].replayName != null) {
            tv_reply_up.show()
            tv_name2_up.show()
            tv_name2_up.text = list[upIndex].replayName
        } else {
            tv_reply_up.gone()
            tv_name2_up.gone()
        }

        if (list[downIndex].replayName != null) {
            tv_reply_below.show()
            tv_name2_below.show()
            tv_name2_below.text = list[downIndex].replayName
        } else {
            tv_reply_below.gone()
            tv_name2_below.gone()
        }
    }
}
