/*
 * Two jobs run side by side. onScrollChanged forwards each scroll position to the listener after
 * the base class has applied it. onTouchEvent follows each gesture from down to up and fires the
 * click listener only when the finger never moved past the touch slop. Every touch event still
 * reaches HorizontalScrollView, so dragging and flinging work as usual.
 */
package com.zenvora.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView
import kotlin.math.abs

/**
 * HorizontalScrollView that reports every scroll change with the view that scrolled, and reports
 * a tap (a touch that moved less than the touch slop) as a click, which a plain
 * HorizontalScrollView swallows. Table rows use both to scroll together and to open the row.
 */
class CustomHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {

    /**
     * The view itself is passed, so one listener shared by several views can tell which of them
     * scrolled.
     */
    interface OnCustomScrollChangeListener {
        fun onCustomScrollChange(
            listener: CustomHorizontalScrollView,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        )
    }

    private var mScrollChangeListener: OnCustomScrollChangeListener? = null
    private var mClickListener: (() -> Unit)? = null
    /**
     * The slop is in pixels for this device and is compared with the distance from the down point
     * on each axis separately.
     */
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mDownX = 0f
    private var mDownY = 0f
    private var mIsClick = false

    fun setOnCustomScrollChangeListener(listener: OnCustomScrollChangeListener?) {
        mScrollChangeListener = listener
    }

    fun setCustomClickListener(listener: () -> Unit) {
        mClickListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mScrollChangeListener?.onCustomScrollChange(this, l, t, oldl, oldt)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x
                mDownY = ev.y
                mIsClick = true
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, with a slop of 8 px, a move of 10 px in x ends the tap for the rest
                // of the gesture. Only the next ACTION_DOWN sets the flag again.
                if (abs(ev.x - mDownX) > mTouchSlop || abs(ev.y - mDownY) > mTouchSlop) {
                    mIsClick = false
                }
            }
            MotionEvent.ACTION_UP -> {
                if (mIsClick) {
                    mClickListener?.invoke()
                }
                // Cleared so that an up event arriving without a down event cannot fire a click.
                mIsClick = false
            }
            MotionEvent.ACTION_CANCEL -> mIsClick = false
        }
        // The base result is returned in every case, so a tap both scrolls normally and reports
        // the click.
        return super.onTouchEvent(ev)
    }
}
