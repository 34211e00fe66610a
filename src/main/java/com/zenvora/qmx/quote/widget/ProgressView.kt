/*
 * Draws a rounded track with a filled progress bar that has the percentage as text at its head,
 * and animates that fill with an ObjectAnimator. The animator drives the fraction property by
 * name, and the setter for fraction invalidates the view so onDraw repaints on every frame.
 * startAnimation cancels any earlier run before starting a new one. One shared listener passes the
 * end of a run to the callback set with setOnAnimatorEndListener.
 */
package com.zenvora.qmx.quote.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.zenvora.base.utils.dp
import com.zenvora.qmx.quote.R

/**
 * Display: 进度条动画
 */
class ProgressView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var bgColor:Int = Color.GRAY
    private var progressColor:Int = Color.WHITE
    private var textColor:Int = Color.BLACK

    /**
     * The track and the fill share this paint, so onDraw sets its color before drawing each part.
     */
    private val paint:Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val textPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        this.textAlign = Paint.Align.RIGHT
        this.textSize = 8.dp
        typeface = Typeface.DEFAULT_BOLD
    } }

    /**
     * The fraction is expected in the range 0 to 1. The ObjectAnimator finds this setter by the
     * name "fraction", and every write causes a redraw.
     */
    var fraction = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        // Colors come from XML attributes and fall back to the same defaults as the fields. The
        // TypedArray must be recycled once it has been read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ProgressView)

        bgColor = array.getColor(R.styleable.ProgressView_bgColor, Color.GRAY)
        progressColor = array.getColor(R.styleable.ProgressView_progressColor, Color.WHITE)
        textColor = array.getColor(R.styleable.ProgressView_textColor, Color.BLACK)

        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f

        paint.color = bgColor
        canvas.drawCircle(radius, radius, radius, paint)
        canvas.drawRect(radius, 0f, width - radius, height.toFloat(), paint)
        canvas.drawCircle(width - radius, radius, radius, paint)

        paint.color = progressColor
        // The fill length covers only the straight part of the track. With width 200 and height 20
        // (radius 10), a fraction of 0.5 gives 180 * 0.5 = 90 and a head centre r of 100.
        val progressWidth = (width - 2 * radius) * fraction
        canvas.drawCircle(radius, radius, radius, paint)
        // While the fill length is at most one radius, the head stays on the left cap at r =
        // radius.
        val r = if(progressWidth <= radius){
            radius
        }else{
            progressWidth + radius
        }
        canvas.drawRect(radius, 0f, r,   height.toFloat(), paint)
        canvas.drawCircle(r, radius, radius, paint)

        val fontMetrics = textPaint.fontMetrics
        // Centres the text vertically. Ascent is negative, so subtracting half of ascent plus
        // descent places the baseline half a glyph height below the middle.
        val baseLine = radius-(fontMetrics.ascent + fontMetrics.descent)/2

        // The text is right-aligned at r, so it ends at the head's centre. A fraction of 0.5
        // prints 50.
        canvas.drawText((fraction*100).toInt().toString() , r , baseLine, textPaint)
    }

    private var runningAnimator: ObjectAnimator? = null

    fun startAnimation(){
        clearAnimation()
        // The old listener is removed before cancel because cancelling an animator also reports
        // its end, which would fire the callback.
        runningAnimator?.removeListener(animatorListener)
        runningAnimator?.cancel()

        // With a single target value, the animator reads its start from the current fraction.
        // Calling clean first makes the fill restart from zero.
        val animator = ObjectAnimator.ofFloat(this, "fraction", 1f).apply {
            duration = 3000
        }
        animator.start()
        animator.addListener(animatorListener)
        runningAnimator = animator
    }

    internal var listener: () -> Unit = {}

    fun setOnAnimatorEndListener(listener: () -> Unit) {
        this.listener = listener
    }


    fun clean(){
        fraction = 0f
    }

    /**
     * A single lazy instance, so removeListener in startAnimation matches the listener that
     * addListener attached.
     */
    private val animatorListener by lazy {
        object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                listener.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        }
    }

}
