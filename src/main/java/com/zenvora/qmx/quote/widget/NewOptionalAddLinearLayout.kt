/*
 * While the add state is on, this linear layout skips drawing its children and draws an add icon
 * with a fixed text hint instead. The hint is placed at half the screen width minus 100dp, plus
 * the horizontal scroll of the nearest RankHorizontalScrollView ancestor, so it stays at one
 * screen position while the row scrolls. setAddEnable turns drawing on and hooks that scroll
 * view's callback to redraw on every scroll.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.blankj.utilcode.util.ScreenUtils
import com.dornevan.tools.dp2px
import com.dornevan.tools.dp2pxInt
import com.norroro.widget.sp2px
import com.norroro.widget.RankHorizontalScrollView
import com.zenvora.qmx.quote.R

/**
 * @description: 添加自选的
 */
class NewOptionalAddLinearLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayoutCompat(context, attributeSet, defStyle) {

    private val mTextPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        textSize = sp2px(14, context).toFloat()
        color = ContextCompat.getColor(context, R.color._FF707070)
    }
    private val mTextBoundsRect = Rect()
    /**
     * Holds half the screen width in pixels, the reference point for the hint.
     */
    private val mScreenWidth by lazy {
        ScreenUtils.getScreenWidth() / 2
    }

    private val mIcon by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_add_stock_new)?.toBitmap()
    }

    private var mRankHorizontalScrollView: RankHorizontalScrollView? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The parent chain exists once the view is attached, so the ancestor lookup can succeed
        // here.
        getRankHorizontalScrollView()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        if (mAddEnable) {
            // Adding the ancestor's scrollX moves the drawing point along with the scrolled
            // content, so the hint appears fixed on screen.
            var left = (mScreenWidth - 100.dp2px(context)).toFloat() + getRealScrollX()
            val right = width
            val top = 0F
            val bottom = height

            val text = "添加自选"

            mTextPaint.getTextBounds(text, 0, text.length, mTextBoundsRect)
            var textWidth = mTextBoundsRect.width()
            if (mIcon != null) {
                val iconTop = (top + (bottom - mIcon!!.height) / 2)
                textWidth += (mIcon!!.width + 2.dp2pxInt(context))
                // Shifting left by half of icon, gap and text centers the pair on the reference
                // point; without an icon the text starts at the reference point without this
                // shift.
                left -= ((textWidth / 2))
                canvas.drawBitmap(
                    mIcon!!,
                    left,
                    iconTop,
                    mTextPaint
                )
            }

            // The text's x skips past the icon and the 2dp gap, and its baseline centers the text
            // bounds vertically; e.g. height 48 and bounds height 14 give a baseline of 31.
            canvas.drawText(
                text,
                left + (textWidth - mTextBoundsRect.width()),
                top + (bottom - top - mTextBoundsRect.height()) / 2 + mTextBoundsRect.height(),
                mTextPaint
            )
        }


    }

    override fun drawChild(canvas: Canvas?, child: View?, drawingTime: Long): Boolean {
        if (mAddEnable) {
            // Returning false skips drawing each child while enabled; layout is unaffected.
            return false
        }
        return super.drawChild(canvas, child, drawingTime)
    }

    private var mAddEnable = false

    fun setAddEnable(isEnable: Boolean) {
        if (mAddEnable != isEnable) {
            mAddEnable = isEnable
            if (isEnable) {
                // A view group without a background skips onDraw until this is cleared.
                setWillNotDraw(false)
                // The lookup and listener setup are posted to run after the current pass, and this
                // assignment replaces any listener already set on that scroll view. Disabling only
                // redraws: the listener stays in place, and onDraw skips the hint.
                this.post {
                    getRankHorizontalScrollView()

                    mRankHorizontalScrollView?.onScrollChanged = object : RankHorizontalScrollView.OnScrollChanged {
                        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                            invalidate()
                        }
                    }
                }

            }
            invalidate()
        }
    }

    private fun getRealScrollX(): Int {
        getRankHorizontalScrollView()
        return mRankHorizontalScrollView?.scrollX ?: 0
    }

    private fun getRankHorizontalScrollView() {
        // The result is cached; when no ancestor matches, it stays null and the walk runs again on
        // the next call.
        if (mRankHorizontalScrollView == null) {
            var parent = this.parent
            while (parent != null) {
                if (parent is RankHorizontalScrollView) {
                    mRankHorizontalScrollView = parent
                    break
                }
                parent = parent.parent
            }
        }
    }


}
