/*
 * Draws a thermometer outline as one stroked path, plus a gradient-filled inner bulb. onLayout
 * takes the view's height as the bottom edge and half its width as both the centre and the bulb
 * radius. The tube is 4dp narrower than the bulb on each side. setProgress only stores the value,
 * which onDraw reads on the next draw. The inner circle is painted only while progress is 0.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.qmx.home.R
import kotlin.math.asin
import kotlin.math.roundToInt
import kotlin.math.sqrt

class TemperatureView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var centerX = 0f
    private var mY = 0f
    private var progress: Float = 0F

    private var outRadius: Float = ConvertUtils.dp2px(9f).toFloat()
    private val devide = ConvertUtils.dp2px(3f)

    private val outPaint = Paint()
    private val innerPaint = Paint()
    private val path = Path()

    init {
        outPaint.style = Paint.Style.STROKE
        outPaint.isAntiAlias = true
        outPaint.color = ContextCompat.getColor(context, R.color.orange1)
        outPaint.strokeWidth = ConvertUtils.dp2px(1f).toFloat()

        innerPaint.style = Paint.Style.FILL
        innerPaint.isAntiAlias = true
        // The gradient runs red to green from pixel (0,0) to (40,60); with CLAMP, points past that
        // line take the end colour.
        val shader = LinearGradient(
            0f, 0f, 40f, 60f,
            intArrayOf(Color.RED, Color.GREEN), null, Shader.TileMode.CLAMP
        )
        innerPaint.shader = shader
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mY = (bottom - top).toFloat()
        centerX = (right - left) / 2f
        // The bulb radius equals half the width, so the bulb spans the whole view width.
        outRadius = centerX
    }

    fun setProgress(progress: Float) {
        this.progress = progress
    }

    override fun onDraw(canvas: Canvas?) {
        // Outline of a thermometer: a tube with a rounded top joined to a bulb at the bottom
        val distance = centerX - ConvertUtils.dp2px(4f)
        // Half the angle, at the bulb centre, between the two points where the tube meets the
        // bulb. For example, with centerX 30 and distance 18, asin(0.6) gives about 36.87°.
        val angle = Math.toDegrees(asin(distance / outRadius).toDouble()).toFloat()
        path.reset()
        path.moveTo(centerX - distance, distance)
        val rec = RectF(centerX - distance, 0f, centerX + distance, distance * 2f)
        // The arc goes from 180° to 360° over the top of the tube; its rectangle puts the arc's
        // centre at y = distance.
        path.addArc(rec, 180f, 180f)
        // The tube meets the bulb sqrt(r²-d²) above the bulb centre at mY - outRadius. With r 30
        // and d 18 this gives 24, so the junction is at mY - 54.
        path.lineTo(centerX + distance, mY - (outRadius + sqrt(outRadius * outRadius - distance * distance).roundToInt()))
        // Angles run clockwise from three o'clock, so 270 + angle starts at the right junction.
        // The sweep of 360 - 2·angle (about 286° in the example) goes round the bottom to the left
        // junction.
        path.addArc(RectF(0f, mY - 2f * outRadius, 2f * outRadius, mY), 270f + angle, 360 - 2 * angle)
        path.lineTo(centerX - distance, distance)
        canvas?.drawPath(path, outPaint)
        // The inner circle's radius is 3dp smaller than the bulb. It is drawn at mY - outRadius,
        // concentric with the bulb, which leaves a 3dp gap.
        val stopMY = outRadius - devide
        if (progress == 0F) {
            canvas?.drawCircle(centerX, mY - stopMY - devide, stopMY, innerPaint)
        }
    }
}
