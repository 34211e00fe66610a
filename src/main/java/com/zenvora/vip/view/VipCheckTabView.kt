/*
 * Two-option toggle drawn from bitmaps: a five-star image on the left and a private30 image on the
 * right, each in a checked or unchecked version. A touch down picks the side under the finger
 * through isLeftCheck, whose setter redraws and reports 0 for left or 1 for right.
 */
package com.zenvora.vip.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.vip.R

/*
* Classname:VipCheckTabView
*/
class VipCheckTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val INTERVAL by lazy { getDp(5) }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var isLeftCheck = true
        set(value) {
            field = value
            invalidate()
            // This fires on every assignment, even when the side stays the same. A listener set
            // later gets no call for the initial true.
            listener?.click(if (isLeftCheck) 0 else 1)
        }

    override fun onDraw(canvas: Canvas) {
        val centerWidth = width / 2
        if (isLeftCheck) {
            // Each image is centerWidth + INTERVAL wide, so the two overlap by 2 * INTERVAL around
            // the center. The checked image is drawn last so it covers the overlap.
            val leftCheck = getImage(R.drawable.ic_five_star_checked, centerWidth + INTERVAL.toInt())
            val rightUnCheck = getImage(R.drawable.ic_private30_uncheck, centerWidth + INTERVAL.toInt())
            canvas.drawBitmap(rightUnCheck, centerWidth - INTERVAL, 0f, paint)
            canvas.drawBitmap(leftCheck, 0f, 0f, paint)
        } else {
            val leftUnCheck = getImage(R.drawable.ic_five_star_uncheck, centerWidth + INTERVAL.toInt())
            val rightCheck = getImage(R.drawable.ic_private30_checked, centerWidth + INTERVAL.toInt())
            canvas.drawBitmap(leftUnCheck, 0f, 0f, paint)
            canvas.drawBitmap(rightCheck, centerWidth - INTERVAL, 0f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val centerWidth = width / 2
        if (event?.action == MotionEvent.ACTION_DOWN) {
            isLeftCheck = event.x < centerWidth
        }
        // Returning true keeps the whole gesture on this view; only ACTION_DOWN changes the side.
        return true
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    private fun getImage(@DrawableRes res: Int, size: Int): Bitmap {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeResource(resources, res, options)
        options.apply {
            inJustDecodeBounds = false
            // The decoder scales by size / outWidth, giving a bitmap size pixels wide with its
            // height in proportion. For example, a 300 px wide image with size 200 comes out 200
            // px wide.
            inDensity = options.outWidth
            inTargetDensity = size
        }
        return BitmapFactory.decodeResource(resources, res, options)
    }
}
