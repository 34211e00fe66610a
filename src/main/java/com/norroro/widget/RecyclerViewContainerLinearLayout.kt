/*
 * Takes touches away from the children by position. With interceptLift set, it takes x at or left
 * of leftViewWith. With interceptRight set, it takes x right of it. With both set, every touch is
 * taken.
 */
package com.norroro.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 *描述：有recyclerview的容器
 */
class RecyclerViewContainerLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    //左边拦截
    var interceptLift = false

    //右边拦截
    var interceptRight = false

    //左边第一个view的宽度
    var leftViewWith = 0

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        //左边区域事件拦截
        val x = event.x
        if (interceptLift) {
            // For example, with leftViewWith 100, x 100 is taken here and x 100.5 only by the
            // right check.
            if (x <= leftViewWith) {//点击区域在第一个view上
                return true
            }
        }


        //右边区滴事件拦截
        if (interceptRight) {
            if (x > leftViewWith) {
                return true
            }
        }
        return super.onInterceptTouchEvent(event)
    }

}
