/*
 * Draws the whole layout through a Paint carrying a shadow layer set from the sf_dx, sf_dy,
 * sf_radius and sf_color attributes. draw() opens a layer with that paint and raises
 * mInShadowLayer, so the dispatchDraw it triggers draws plainly inside that layer. When
 * dispatchDraw is called without draw(), it opens the layer itself, so children keep their shadow
 * either way. The layer type is set to software when the view is created.
 */
package com.zenvora.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zenvora.base.R

class ShadowFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(
    context, attrs, defStyle
) {
    private val mPaint = Paint()

    /**
     * True while draw() holds its shadow layer, so children are not wrapped in a second one.
     */
    private var mInShadowLayer = false

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ShadowFrameLayout)
        val dx = array.getDimension(R.styleable.ShadowFrameLayout_sf_dx, 0f)
        val dy = array.getDimension(R.styleable.ShadowFrameLayout_sf_dy, 0f)
        val radius = array.getDimension(R.styleable.ShadowFrameLayout_sf_radius, 0f)
        val color = array.getColor(R.styleable.ShadowFrameLayout_sf_color, Color.WHITE)

        // Offsets and radius default to 0 and the color to white.
        mPaint.setShadowLayer(radius, dx, dy, color)
        array.recycle()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (mInShadowLayer) {
            super.dispatchDraw(canvas)
            return
        }
        // When draw() was skipped, children are drawn into this layer so they still get the shadow.
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun draw(canvas: Canvas) {
        // Everything drawn before restore is composited back through mPaint, so its shadow applies
        // to background and children alike.
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG)
        mInShadowLayer = true
        // finally clears the flag even if super.draw throws, so later dispatchDraw calls still
        // open their own layer.
        try {
            super.draw(canvas)
        } finally {
            mInShadowLayer = false
        }
        canvas.restore()
    }
}
