/*
 * Listens for an animation's end and, if the order is KEY_FIRST_INVERSE or KEY_SECOND_CLOCKWISE,
 * posts a runnable to the listener's root view that calls onJumptoActivity; other orders do
 * nothing.
 */
package com.zenvora.common.widget

import android.view.View
import android.view.animation.Animation

class DisplayNextView(private val listener: AnimationListener, val order: Int) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        doSomethingOnEnd(order)
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    private inner class SwapViews : Runnable {
        override fun run() {
            if (order == KEY_FIRST_INVERSE || order == KEY_SECOND_CLOCKWISE) {
                listener.onJumptoActivity()
            }
        }
    }
    fun doSomethingOnEnd(order: Int) {
        if (order == KEY_FIRST_INVERSE || order == KEY_SECOND_CLOCKWISE) {
            // Posting defers the jump to a later pass of the root view's message queue instead of
            // running it inside onAnimationEnd.
            listener.rootView.post(SwapViews())
        }
    }

    interface AnimationListener {
        val rootView: View
        fun onJumptoActivity()
    }

}
