/*
 * Draws a fixed-height horizontal bar split at a fraction of the view's width, with the left part
 * in the profit color and the right part in blue. onSizeChanged builds a rounded-rectangle path
 * for the current width, and onDraw clips to that path before filling both parts, so both fills
 * share the rounded corners. Setting percent triggers a redraw at the new split point.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.zenvora.base.ktx.getColors
import com.zenvora.base.utils.dp
import com.zenvora.design.ColorService
import com.zenvora.qmx.quote.R

/**
 * 左右2半的进度条显示
 */
class PercentBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    /**
     * Rebuilt in onSizeChanged and used as the clip in onDraw; it stays empty until the view has
     * been given a size.
     */
    private val path = Path()

    private val red: Int by lazy {
        // In the layout editor preview this is Color.RED, and ColorService is not consulted.
        if (isInEditMode) Color.RED else ColorService.profitColor
    }
    private val blue: Int by lazy {
        context.getColors(R.color.blue)
    }

    private val marginTop: Float by lazy {
        0F
    }

    private val barHeight: Float by lazy {
        18.dp
    }

    private val radius: Float by lazy {
        2.dp
    }
    private var plText = ""
    private var prText = ""

    /***
     * 暂时没用到
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.PercentBarView).run {
            getString(R.styleable.PercentBarView_pl_text).let {
                plText = it ?: "主力"
            }
            getString(R.styleable.PercentBarView_pr_text).let {
                prText = it ?: "散户"
            }
            recycle()
        }
    }

    /**
     * Fraction of the width given to the left part; the setter invalidates so the change is drawn.
     */
    var percent: Float = .5F
        set(v) {
            field = v
            invalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val rect = RectF(0F, marginTop, width.toFloat(), marginTop + barHeight)
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.clipPath(path)
        // Split point in pixels, e.g. percent 0.3 on a 200px-wide view gives 60, so red covers
        // 0-60 and blue 60-200.
        val pl = width * percent
        val bottom = marginTop + barHeight
        paint.color = red
        canvas.drawRect(0F, marginTop, pl, bottom, paint)
        paint.color = blue
        canvas.drawRect(pl, marginTop, width.toFloat(), bottom, paint)

    }

}
