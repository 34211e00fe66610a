package com.norroro.qaa.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue

/**
 * Wraps a horizontal ViewPager2 that sits inside another scrolling container: a horizontal drag
 * that the pager can follow keeps the parent from taking the gesture.
 */
class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    private val child: ViewPager2? get() = if (childCount > 0) getChildAt(0) as? ViewPager2 else null

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val pager = child ?: return super.onInterceptTouchEvent(e)
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = e.x
                initialY = e.y
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - initialX
                val dy = e.y - initialY
                if (dx.absoluteValue > touchSlop || dy.absoluteValue > touchSlop) {
                    // The parent keeps the gesture only when it is mostly vertical or the pager
                    // can't move further that way.
                    val horizontal = dx.absoluteValue > dy.absoluteValue
                    val canScroll = pager.canScrollHorizontally(if (dx > 0) -1 else 1)
                    parent.requestDisallowInterceptTouchEvent(horizontal && canScroll)
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
