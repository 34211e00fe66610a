/*
 * Draws a row of star bitmaps as a rating indicator. onMeasure sizes the row from the star count
 * and margin. onDraw paints every star with the gray drawable, then draws the filled drawable over
 * the first rating stars. Attributes from XML are read in init, and assigning rating later
 * triggers a redraw.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import com.zenvora.base.utils.getBitmapByResid
import com.zenvora.base.utils.dp
import com.zenvora.qmx.quote.R

class StarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Number of filled stars, counted from the left. Zero or negative draws none, because repeat
     * skips counts below one.
     */
    var rating = 0
        set(value) {
            field = value
            invalidate()
        }

    private val paint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    /**
     * Lazy so the filter reads starColor only after init has set it. An eager initializer here
     * would run before the color fields below are assigned.
     */
    private val selectColorFilter: PorterDuffColorFilter by lazy {
        PorterDuffColorFilter(
            starColor,
            PorterDuff.Mode.SRC_ATOP
        )
    }
    private val unselectColorFilter: PorterDuffColorFilter by lazy {
        PorterDuffColorFilter(
            bgColor,
            PorterDuff.Mode.SRC_ATOP
        )
    }
    private val DEFAULT_SIZE = 16.dp.toFloat()
    private var totalStars = 5
    private var step = 1
    private var margin = 20f
    private var bgColor = Color.WHITE
    private var starColor = Color.WHITE

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.StarView)
        totalStars = a.getInteger(R.styleable.StarView_numStars, 5)
        rating = a.getInteger(R.styleable.StarView_rating, 0)
        step = a.getInteger(R.styleable.StarView_stepSize, 1)
        margin = a.getDimension(R.styleable.StarView_margin, 20f)
        bgColor = a.getColor(R.styleable.StarView_starBgColor, Color.WHITE)
        starColor = a.getColor(R.styleable.StarView_starColor, Color.WHITE)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultSize = DEFAULT_SIZE.toInt()
        val measureHeight = resolveSize(defaultSize, heightMeasureSpec)
        // Each star is a square as wide as the measured height, with a margin between neighbours.
        // For example, 5 stars at 48px high with a 20px margin give 5*48 + 4*20 = 320.
        val measureWidth =
            resolveSize(totalStars * measureHeight + (totalStars - 1) * margin.toInt(), widthMeasureSpec)
        setMeasuredDimension(measureWidth, measureHeight)
    }

    override fun onDraw(canvas: Canvas) {
        val unSelected = getBitmapByResid(resources, R.drawable.ic_star_gray, height)
        val selected =  getBitmapByResid(resources, R.drawable.ic_star, height)
        // Tinting is applied only when a background color other than the default was set
        if (bgColor != Color.WHITE){
            paint.colorFilter = unselectColorFilter
        }
        repeat(totalStars) {
            // Star i starts at i*(height+margin), so with the numbers above the fifth star spans
            // 272 to 320.
            canvas.drawBitmap(unSelected, it * (height + margin), 0f, paint)
        }
        if (bgColor != Color.WHITE){
            paint.colorFilter = selectColorFilter
        }
        repeat(rating){
            canvas.drawBitmap(selected, it * (height + margin), 0f, paint)
        }
    }
}
