/*
 * Tracks one gesture at a time in the m-fields, which ACTION_DOWN resets. Once the pointer moves
 * past the touch slop, each move shifts x and y by the raw pointer delta. When the gesture ends, a
 * drag animates the view to a side, while a touch that was not a drag becomes a click.
 * Screen-relative raw coordinates are used because the view itself moves during the drag.
 */
package com.zenvora.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import kotlin.math.abs

/**
 * Floating image the user can drag inside its parent; when let go it slides to the nearer left or
 * right edge. A touch that moves less than the touch slop is a click.
 */
class AttachDragView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mDownRawX = 0f
    private var mDownRawY = 0f
    private var mLastRawX = 0f
    private var mLastRawY = 0f
    private var mIsDrag = false

    fun setImageUrl(url: String?) {
        Glide.with(context).load(url).into(this)
    }

    fun setImageGif(url: String?) {
        Glide.with(context).asGif().load(url).into(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a View parent there are no bounds to clamp to, so default handling applies.
        val parentView = parent as? View ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownRawX = event.rawX
                mDownRawY = event.rawY
                mLastRawX = event.rawX
                mLastRawY = event.rawY
                mIsDrag = false
                // Stops a running edge slide, so the drag starts from where the view is now.
                animate().cancel()
            }
            MotionEvent.ACTION_MOVE -> {
                // Slop is checked per axis against the down position.
                if (!mIsDrag && (abs(event.rawX - mDownRawX) > mTouchSlop ||
                            abs(event.rawY - mDownRawY) > mTouchSlop)
                ) {
                    mIsDrag = true
                }
                if (mIsDrag) {
                    // The view stays inside its parent.
                    val newX = (x + event.rawX - mLastRawX)
                        .coerceIn(0f, (parentView.width - width).toFloat().coerceAtLeast(0f))
                    // Parent height 1000 and view height 100 allow y from 0 to 900. A parent
                    // smaller than the view pins it at 0.
                    val newY = (y + event.rawY - mLastRawY)
                        .coerceIn(0f, (parentView.height - height).toFloat().coerceAtLeast(0f))
                    x = newX
                    y = newY
                }
                // Updated even before dragging starts, so the first drag move applies only the
                // latest delta and the view does not jump by the slop distance.
                mLastRawX = event.rawX
                mLastRawY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                if (mIsDrag) {
                    attachToEdge(parentView)
                } else {
                    performClick()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture never clicks.
                if (mIsDrag) attachToEdge(parentView)
            }
        }
        // Consuming every action keeps the rest of the gesture coming to this view.
        return true
    }

    private fun attachToEdge(parentView: View) {
        // Parent width 1080 and view width 120: at x 400 the centre is 460, below 540, so the view
        // goes to 0. At x 500 the centre is 560, so it goes to 960.
        val targetX = if (x + width / 2f < parentView.width / 2f) {
            0f
        } else {
            (parentView.width - width).toFloat()
        }
        // Only x is animated; y stays where the drag left it.
        animate().x(targetX).setDuration(200).start()
    }
}
