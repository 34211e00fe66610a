/*
 * Relative layout that pairs a left and a right label, styled from XML attributes once at
 * construction, with setters for the texts, the sizes and the right label's color. Construction
 * inflates the layout, centers the children vertically, reads each attribute with a fallback and
 * recycles the array. When no texts are given, the layout editor shows placeholder texts. The
 * right label's start margin and optional number fonts also come from attributes.
 */
package com.zenvora.base.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvora.base.R
import com.zenvora.base.listener.CustomView

/**
 * 通过属性设置 左右TextView的样式
 */
class LeftRightView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), CustomView {
    /**
     * Lazy, so the font asset is only opened when the custom-font attribute asks for it.
     */
    private val typefaceNormal: Typeface by lazy {
        Typeface.createFromAsset(context.assets, "fonts/numregular.otf")
    }
    private val typefaceBold: Typeface  by lazy {
        Typeface.createFromAsset(context.assets, "fonts/numbold.otf")
    }

    init {
        inflate(context, R.layout.view_left_right, this)
        gravity = Gravity.CENTER_VERTICAL
        context.obtainStyledAttributes(attrs, R.styleable.LeftRightView).apply {
            //左侧

            findViewById<TextView>(R.id.tv_left).text = getString(
                    R.styleable.LeftRightView_lr_left_text
            ).let {
                // An empty or missing text is swapped for a placeholder only in the editor
                // preview; at runtime a missing attribute gives null, which the TextView shows as
                // empty.
                if (isInEditMode){
                   if (it.isNullOrEmpty()) "左边" else it
                }else{
                    it
                }
            }
            // The size is read in pixels, so the fallback 14f means 14 px.
            findViewById<TextView>(R.id.tv_left).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getDimension(
                            R.styleable.LeftRightView_lr_left_textSize,
                            14f
                    )
            )
            findViewById<TextView>(R.id.tv_left).setTextColor(
                    getColor(
                            R.styleable.LeftRightView_lr_left_textColor,
                            resources.getColor(R.color.uncheck_color)
                    )
            )
            val lBold = getBoolean(
                    R.styleable.LeftRightView_lr_left_textBold,
                    false
            )
            findViewById<TextView>(R.id.tv_left).setTypeface(
                    if (lBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            )


            //右侧
            findViewById<TextView>(R.id.tv_right).text = getString(
                    R.styleable.LeftRightView_lr_right_text
            ).let {
                if (isInEditMode){
                    if (it.isNullOrEmpty()) "右边" else it
                }else{
                    it
                }
            }

            findViewById<TextView>(R.id.tv_right).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                    getDimension(
                            R.styleable.LeftRightView_lr_right_textSize,
                            14f
                    )
            )
            // This casts to RelativeLayout.LayoutParams, so tv_right must be a direct child of
            // this layout. Despite its left prefix, the lr_left_margin attribute sets the right
            // label's start margin, defaulting to 10 px.
            findViewById<TextView>(R.id.tv_right).layoutParams.also {
                it as LayoutParams
                it.marginStart = getDimension(
                        R.styleable.LeftRightView_lr_left_margin,
                        10f
                ).toInt()
            }
            findViewById<TextView>(R.id.tv_right).setTextColor(
                    getColor(
                            R.styleable.LeftRightView_lr_right_textColor,
                            resources.getColor(R.color.uncheck_color)
                    )
            )
            val rBold = getBoolean(
                    R.styleable.LeftRightView_lr_right_textBold,
                    false
            )
            // The bundled number fonts replace the defaults on the right label only when
            // lr_iscoustomFont is true; rBold then chooses between the bold and regular files.
            if(getBoolean(R.styleable.LeftRightView_lr_iscoustomFont,false)){
                findViewById<TextView>(R.id.tv_right).setTypeface(
                    if (rBold) typefaceBold else typefaceNormal
                )
            } else {
                findViewById<TextView>(R.id.tv_right).setTypeface(
                    if (rBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

                )

            }

            // Recycling must come after the last read from the attribute array.
            recycle()
        }
    }

    override fun setText(rightValue: CharSequence?) {
        findViewById<TextView>(R.id.tv_right).text = rightValue
    }
    /**
     * The textSize property setter interprets the value as sp.
     */
    fun setText(rightValue: CharSequence,textSize:Float) {
        findViewById<TextView>(R.id.tv_right).text = rightValue
        findViewById<TextView>(R.id.tv_right).textSize = textSize
    }

    fun setTextSize(size: Float) {
        // Both labels get the same size, here in sp.
        findViewById<TextView>(R.id.tv_left).setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        findViewById<TextView>(R.id.tv_right).setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }
    fun setLeftText(leftValue: CharSequence) {
        findViewById<TextView>(R.id.tv_left).text = leftValue
    }
    /**
     * Only the right label's color changes; the left keeps its attribute color.
     */
    override fun setTextColor(rightTextColor: Int) {
        findViewById<TextView>(R.id.tv_right).setTextColor(rightTextColor)
    }


}
