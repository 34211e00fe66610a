/*
 * Row of a left and a right label, styled from XML attributes that are read once during
 * construction. The init block inflates the layout, reads text, size, color and bold flags for
 * each side with fallbacks, applies them, then recycles the attribute array. Afterwards the left
 * text, both sizes, and the right text and color can be changed; the right-side setters fulfil the
 * CustomView interface.
 */
package com.zenvora.base.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.zenvora.base.R
import com.zenvora.base.listener.CustomView

/**
 * 通过属性设置 左右TextView的样式
 */
class LeftMiddleItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), CustomView {
    /**
     * Loaded from assets on first access, which only happens when the custom-font attribute is
     * true.
     */
    private val typefaceNormal by lazy {
        Typeface.createFromAsset(context.assets, "fonts/numregular.otf")
    }
    private val typefaceBold by lazy {
        Typeface.createFromAsset(context.assets, "fonts/numbold.otf")
    }

    init {
        inflate(context, R.layout.view_left_middle_item, this)

        context.obtainStyledAttributes(attrs, R.styleable.LeftMiddleItem).apply {
            //左侧
            findViewById<TextView>(R.id.tv_left).text = getString(
                    R.styleable.LeftMiddleItem_left_text
            )
            // getDimension returns pixels, so the fallback 13f means 13 px, not 13 sp.
            findViewById<TextView>(R.id.tv_left).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getDimension(
                            R.styleable.LeftMiddleItem_left_textSize,
                            13f
                    )
            )
            // When the attribute is absent, the color falls back to the uncheck_color resource.
            findViewById<TextView>(R.id.tv_left).setTextColor(
                    getColor(
                            R.styleable.LeftMiddleItem_left_textColor,
                            resources.getColor(R.color.uncheck_color)
                    )
            )
            val lBold = getBoolean(
                    R.styleable.LeftMiddleItem_left_textBold,
                    false
            )
            findViewById<TextView>(R.id.tv_left).setTypeface(
                    if (lBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            )


            //右侧
            findViewById<TextView>(R.id.tv_right).text = getString(
                    R.styleable.LeftMiddleItem_right_text
            )
            findViewById<TextView>(R.id.tv_right).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                    getDimension(
                            R.styleable.LeftMiddleItem_right_textSize,
                            13f
                    )
            )
            findViewById<TextView>(R.id.tv_right).setTextColor(
                    getColor(
                            R.styleable.LeftMiddleItem_right_textColor,
                            resources.getColor(R.color.uncheck_color)
                    )
            )
            // The custom-font flag affects only the right label; the left label always gets a
            // platform default typeface.
            val customFont = getBoolean(R.styleable.LeftMiddleItem_lm_iscoustomFont, false)
            val rBold = getBoolean(
                    R.styleable.LeftMiddleItem_right_textBold,
                    false
            )
            if(customFont){
                findViewById<TextView>(R.id.tv_right).setTypeface(
                    if (rBold) typefaceBold else typefaceNormal
                )
            } else {
                findViewById<TextView>(R.id.tv_right).typeface = if (rBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

            }

            // The TypedArray has to be recycled after the last attribute read, and it must not be
            // read after that.
            recycle()
        }
    }

    fun setLeftText(leftValue: CharSequence) {
        findViewById<TextView>(R.id.tv_left).text = leftValue
    }

    fun setTextSize(size: Float) {
        // This setter treats size as dp, while init uses pixels. On a screen of density 2,
        // setTextSize(13f) gives 26 px, against the XML fallback of 13 px.
        findViewById<TextView>(R.id.tv_left).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
        findViewById<TextView>(R.id.tv_right).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    /**
     * Null is allowed and leaves the right label empty.
     */
    override fun setText(rightValue: CharSequence?) {
        findViewById<TextView>(R.id.tv_right).text = rightValue
    }

    override fun setTextColor(rightTextColor: Int) {
        findViewById<TextView>(R.id.tv_right).setTextColor(rightTextColor)
    }


}
