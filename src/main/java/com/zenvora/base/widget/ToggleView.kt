/*
 * Draws a switch made of a rounded track, which is this view's background, and a round knob view,
 * tv_circle, that sits at the start or end, plus a state label. Construction loads the library's
 * shape or shadow attributes, then reads ToggleView attributes into two track builders and one
 * knob builder. Each click flips the private flag, repaints the label and track, animates the
 * knob's gravity change and reports the new state to a single lambda. setToggle reuses that same
 * click path.
 */
package com.zenvora.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.transition.TransitionManager
import com.allen.library.data.AttributeSetData
import com.allen.library.helper.AttributeSetHelper
import com.allen.library.helper.ShadowHelper
import com.allen.library.helper.ShapeBuilder
import com.zenvora.base.R
import com.zenvora.base.ktx.view.hideElseShow
import com.zenvora.base.utils.getDp
import kotlinx.android.synthetic.main.view_toggle.view.*

class ToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var listener: (Boolean) -> Unit = {}
    // These are built once in init, and the click handler swaps between the two track builders
    // rather than recreating shapes.
    private val openBg = ShapeBuilder()
    private val closeBg = ShapeBuilder()
    private val circle = ShapeBuilder()

    var attributeSetData = AttributeSetData()
    var shadowHelper :ShadowHelper? = null
    var shapeBuilder:ShapeBuilder? = null

    private var toggle = false

    init {
        attributeSetData = AttributeSetHelper().loadFromAttributeSet(context, attrs)
        // Only one of shadowHelper and shapeBuilder is created and the other stays null. The ?.
        // calls in onSizeChanged and dispatchDraw therefore do nothing when shadows are off.
        if (attributeSetData.showShadow) {
            shadowHelper = ShadowHelper().apply { init(this@ToggleView, attributeSetData) }
        } else {
            shapeBuilder = ShapeBuilder().apply { init(this@ToggleView, attributeSetData) }
        }

        inflate(context, R.layout.view_toggle, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ToggleView)
        val openText = array.getString(R.styleable.ToggleView_open_text)
        val closeText = array.getString(R.styleable.ToggleView_open_text)
        val openTextColor = array.getColor(R.styleable.ToggleView_open_textColor, Color.WHITE)
        val closeTextColor = array.getColor(R.styleable.ToggleView_open_textColor, Color.RED)
        val openBgColor = array.getColor(R.styleable.ToggleView_open_bg, Color.RED)
        val closeBgColor = array.getColor(R.styleable.ToggleView_close_bg, Color.WHITE)
        val circleColor = array.getColor(R.styleable.ToggleView_radius_color, Color.WHITE)
        // Track corners are radius + 1dp, and the knob is a 2*radius square with radius corners,
        // so it renders as a circle. With the 9dp default the knob is 18dp across and the track
        // corners are 10dp. toInt truncates before doubling, so 24.75px gives 48px rather than 49.
        val radius = array.getDimension(R.styleable.ToggleView_toggle_radius, 9f.getDp())
        openBg.setShapeSolidColor(openBgColor)
            .setShapeCornersRadius(radius + 1.getDp())
        closeBg.setShapeSolidColor(closeBgColor)
            .setShapeCornersRadius(radius + 1.getDp())
        circle.setShapeSolidColor(circleColor)
            .setShapeCornersRadius(radius)

        toggle = array.getBoolean(R.styleable.ToggleView_toggle, false)
        tv_toggle.setTextColor(if (toggle) openTextColor else closeTextColor)
        tv_toggle.text = if (toggle) openText else closeText
        tv_toggle.hideElseShow { openText.isNullOrEmpty() }
        (tv_circle.layoutParams as FrameLayout.LayoutParams).apply {
            width = radius.toInt() * 2
            height = radius.toInt() * 2
            gravity = if (toggle) Gravity.END else Gravity.START
        }

        (if (toggle) openBg else closeBg).into(this)
        circle.into(tv_circle)
        array.recycle()
        setOnClickListener {
            toggle = !toggle
            tv_toggle.setTextColor(if (toggle.not()) closeTextColor else openTextColor)
            tv_toggle.text = if (toggle) openText else closeText
            (if (toggle) openBg else closeBg).into(this)
            // The transition must begin before the gravity change so it captures the old knob
            // position and animates the move. requestLayout then applies the new params.
            TransitionManager.beginDelayedTransition(this)

            // Slide the knob to the side matching the new state
            (tv_circle.layoutParams as FrameLayout.LayoutParams).apply {
                gravity = if (toggle) Gravity.END else Gravity.START
            }

            requestLayout()
            listener.invoke(toggle)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shadowHelper?.onSizeChanged(w, h)
    }

    override fun dispatchDraw(canvas: Canvas) {
        shadowHelper?.drawBefore(canvas)
        super.dispatchDraw(canvas)
        shadowHelper?.drawOver(canvas)
    }

    fun setToggle(toggle: Boolean) {
        // Passing the current value does nothing. Otherwise performClick runs the click handler,
        // so the listener also fires for programmatic changes.
        if (toggle == this.toggle) return
        performClick()
    }

    // Replaces any earlier listener, and it is not called for the initial state read from XML.
    fun onToggleChangeListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }
}
