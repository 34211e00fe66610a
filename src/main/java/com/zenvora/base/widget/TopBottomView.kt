/*
 * Builds a vertical two-line label: the init block inflates the layout holding tv_top and
 * tv_bottom into this LinearLayout, then styles both lines from the TopBottomView XML attributes.
 * After construction, setText and setTextColor change only the bottom line; the top line is
 * reachable through topView.
 */
package com.zenvora.base.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvora.base.R

class TopBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Looked up by id on every read rather than cached, so each access searches the inflated
     * children.
     */
    val topView: TextView

        get() = findViewById<TextView>(R.id.tv_top)
    val bottomView: TextView

        get() = findViewById(R.id.tv_bottom)

    init {
        // Inflation must come first, because every findViewById below expects tv_top and tv_bottom
        // to exist as children already.
        View.inflate(context, R.layout.view_top_bottom, this)
        orientation = VERTICAL
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.TopBottomView)
        //如果靠中，设置
        if (typeArray.getBoolean(R.styleable.TopBottomView_isCenter, false)) {
            gravity = Gravity.CENTER
        }
        findViewById<TextView>(R.id.tv_top).text =
            typeArray.getString(R.styleable.TopBottomView_top_text)
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX; the 13f
        // fallback is therefore 13 raw pixels, not 13sp.
        findViewById<TextView>(R.id.tv_top).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, typeArray.getDimension(
                R.styleable.TopBottomView_top_textSize, 13f
            )
        )
        findViewById<TextView>(R.id.tv_top).setTextColor(
            typeArray.getColor(
                R.styleable.TopBottomView_top_textColor,
                resources.getColor(R.color.uncheck_color)
            )
        )
        // The top line is only ever switched to bold; without the attribute it keeps the layout's
        // typeface, whereas the bottom line is always set explicitly.
        if (typeArray.getBoolean(R.styleable.TopBottomView_top_textBold, false)) {
            findViewById<TextView>(R.id.tv_top).typeface = Typeface.DEFAULT_BOLD
        }

        findViewById<TextView>(R.id.tv_bottom).text =
            typeArray.getString(R.styleable.TopBottomView_bottom_text)
        findViewById<TextView>(R.id.tv_bottom).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, typeArray.getDimension(
                R.styleable.TopBottomView_bottom_textSize, 13f
            )
        )
        findViewById<TextView>(R.id.tv_bottom).setTextColor(
            typeArray.getColor(
                R.styleable.TopBottomView_bottom_textColor,
                resources.getColor(R.color.uncheck_color)
            )
        )
        findViewById<TextView>(R.id.tv_bottom).typeface =
            if (typeArray.getBoolean(R.styleable.TopBottomView_bottom_textBold, false)) {
                Typeface.DEFAULT_BOLD
            } else {
                Typeface.DEFAULT
            }

        (findViewById<TextView>(R.id.tv_bottom).layoutParams as LayoutParams).topMargin =
            typeArray.getDimension(
                R.styleable.TopBottomView_margin, 4f
            ).toInt()
        // Recycling releases the TypedArray, so every attribute read must happen before this call.
        typeArray.recycle()
    }

    /**
     * Replaces only the bottom line's text; the top line is left untouched.
     */
    fun setText(rightValue: CharSequence) {
        findViewById<TextView>(R.id.tv_bottom).text = rightValue
    }

    fun setTextColor(rightTextColor: Int) {
        findViewById<TextView>(R.id.tv_bottom).setTextColor(rightTextColor)
    }
}
