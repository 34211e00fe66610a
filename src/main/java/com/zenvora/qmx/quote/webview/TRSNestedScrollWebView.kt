/*
 * Feeds touch gestures to a nested scrolling parent around an X5 web view. dispatchTouchEvent
 * starts a vertical nested scroll on down, offers each move to the parent first and lets the page
 * scroll what is left. It then reports what the page did not use back to the parent, and stops the
 * nested scroll on up or cancel. The NestedScrollingChild methods all pass through to one
 * NestedScrollingChildHelper.
 */
package com.zenvora.qmx.quote.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import com.tencent.smtt.sdk.WebView

/**
 * X5 web view that takes part in nested scrolling: vertical drags are offered to the nested
 * scrolling parent (a CoordinatorLayout or NestedScrollView around it) before and after the page
 * scrolls, so a collapsing header above the page moves with it.
 */
open class TRSNestedScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WebView(context, attrs, defStyle), NestedScrollingChild {

    private val childHelper = NestedScrollingChildHelper(this)
    /**
     * Out-arrays reused on every move: scrollConsumed gets what the parent took before the page,
     * and scrollOffset gets how far the view itself moved on screen.
     */
    private val scrollConsumed = IntArray(2)
    private val scrollOffset = IntArray(2)
    private var lastY = 0
    /**
     * Total movement of this view caused by the parent since the last down; added to each copied
     * event so the page sees steady coordinates while the view shifts.
     */
    private var nestedOffsetY = 0

    init {
        isNestedScrollingEnabled = true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A copy is changed and handed on, so the caller's event stays as it was; each path
        // recycles the copy.
        val event = MotionEvent.obtain(ev)
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) nestedOffsetY = 0
        event.offsetLocation(0f, nestedOffsetY.toFloat())
        val y = ev.y.toInt()
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up: lastY 500 and y 470 give 30; if the parent
                // takes 20 of it, 10 is left for the page.
                var deltaY = lastY - y
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1]
                    event.offsetLocation(0f, -scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                }
                // Subtracts the view's own shift so the next delta measures only the finger's
                // movement.
                lastY = y - scrollOffset[1]
                val oldScrollY = webScrollY
                val handled = super.dispatchTouchEvent(event)
                // What the page really scrolled; the rest of deltaY goes to the parent, e.g. when
                // the page is already at its end.
                val consumedY = webScrollY - oldScrollY
                if (dispatchNestedScroll(0, consumedY, 0, deltaY - consumedY, scrollOffset)) {
                    lastY -= scrollOffset[1]
                    nestedOffsetY += scrollOffset[1]
                }
                // Recycled here because this path returns before the shared recycle below.
                event.recycle()
                return handled
            }
            // The end of a gesture releases the parent so the next down starts a fresh nested
            // scroll.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopNestedScroll()
        }
        val handled = super.dispatchTouchEvent(event)
        event.recycle()
        return handled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean = childHelper.isNestedScrollingEnabled

    override fun startNestedScroll(axes: Int): Boolean = childHelper.startNestedScroll(axes)

    override fun stopNestedScroll() = childHelper.stopNestedScroll()

    override fun hasNestedScrollingParent(): Boolean = childHelper.hasNestedScrollingParent()

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?
    ): Boolean = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean =
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        childHelper.dispatchNestedPreFling(velocityX, velocityY)
}
