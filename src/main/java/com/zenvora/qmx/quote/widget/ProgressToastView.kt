/*
 * Shows a message with an optional percentage that counts from 0 to 99 over 300 ms, driven by one
 * ValueAnimator writing into tv_progress. showLoading removes the end listener so the view stays
 * visible after the count, while showLoadingAutoEnd and showEmpty attach it so the view hides
 * itself when the count finishes. dismiss hides the view and destory clears the animator
 * reference.
 */
package com.zenvora.qmx.quote.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.qmx.quote.R

class ProgressToastView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var animator = ValueAnimator.ofInt(0, 99)

    private val listener by lazy {
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
            }
        }
    }

    init {
        View.inflate(context, R.layout.view_toast_loading, this)
        animator.apply {
            addUpdateListener {
                // animatedValue comes from ofInt, so it is an integer shown with a percent sign.
                findViewById<TextView>(R.id.tv_progress).text = "${it.animatedValue}%"
            }
            duration = 300
            repeatMode = ValueAnimator.RESTART
        }
    }

    fun showLoading(msg: String, showProgress: Boolean = false) {
        findViewById<TextView>(R.id.tv_msg).text = msg
        findViewById<TextView>(R.id.tv_progress).showElseGone { showProgress }
        visibility = View.VISIBLE
        // Removing the listener first means one left by an auto-ending call cannot hide this
        // loading state when the count ends.
        animator.removeListener(listener)
        animator.start()
    }

    fun showLoadingAutoEnd(msg: String) {
        clearAnimation()
        // Removing before adding keeps a single registration, so the hide runs once per animation
        // end.
        animator.removeListener(listener)
        animator.addListener(listener)
        findViewById<TextView>(R.id.tv_msg).text = msg
        findViewById<TextView>(R.id.tv_progress).show()
        visibility = View.VISIBLE
        animator.start()
    }

    fun showEmpty(msg: String) {
        clearAnimation()
        animator.removeListener(listener)
        animator.addListener(listener)
        findViewById<TextView>(R.id.tv_msg).text = msg
        findViewById<TextView>(R.id.tv_progress).gone()
        visibility = View.VISIBLE
        animator.start()
    }

    fun destory() {
        clearAnimation()
        animator = null
    }

    fun dismiss() {
        clearAnimation()
        visibility = View.GONE
    }
}
