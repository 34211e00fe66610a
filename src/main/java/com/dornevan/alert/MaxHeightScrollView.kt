/*
 * Caps a ScrollView's height at a pixel limit read from the max_height attribute, which all
 * constructors reach through the three-argument one; onMeasure shrinks the height spec's size
 * while keeping its mode.
 */
package com.dornevan.alert

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.zenvora.base.R

/**
 * 高度只能是传入的 max_height
 */
class MaxHeightScrollView : ScrollView {

    /**
     * Any non-positive value, including the default -1, means no cap; each assignment requests a
     * new layout.
     */
    private var mMaxHeight: Int = -1
        set(value) {
            field = value
            requestLayout()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        mMaxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightScrollView_max_height, -1)
        typedArray.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var newHeightSpec = heightSpec;
        if (mMaxHeight > 0) {
            val maxH = MeasureSpec.getSize(heightSpec)
            // A 300px limit turns an AT_MOST 800px spec into AT_MOST 300px; a 200px spec passes
            // unchanged.
            if (maxH > mMaxHeight) {
                newHeightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.getMode(heightSpec))
            }
        }
        super.onMeasure(widthSpec, newHeightSpec);
    }


}
