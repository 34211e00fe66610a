/*
 * A ConstraintLayout row that inflates a layout with three text columns and styles each column
 * from XML attributes during construction. It can also stroke a border over its children when
 * drawing. The constructor stores the border settings in fields that dispatchDraw reads later. It
 * passes each column's text settings to setTextViewAttributes; the first column goes through a
 * private overload that first places its text inside a weighted Space. Subclasses can swap the
 * layout and the default text style, but both hooks run during base construction, so overrides
 * must not read subclass properties. The public setters change text, colour and the first icon
 * afterwards.
 */
package com.norroro.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat

/**
 * 三列布局
 */
open class ThreeColumnRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {
    private val mFirstView: TextView
    private val mSecondView: TextView
    private val mThirdView: TextView

    private var mDrawBorder = false
    private var mDrawBottomBorder = false
    private var mJustDrawBottomBorder = false
    /**
     * Both paddings stay -1 when their attributes are absent and are used as-is. For example, with
     * width 300 and neither set, the bottom line runs from x -1 to x 301.
     */
    private var mBottomPaddingStart: Int = 0
    private var mBottomPaddingEnd: Int = 0
    /**
     * The paint is created on first access. That happens in init only when a border is configured,
     * and dispatchDraw reads it only when mDrawBorder is true.
     */
    private val mBorderPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
        }
    }
    /**
     * Reused on every draw and reset first, so segments from earlier frames do not pile up.
     */
    private val mBorderPath = Path()
    private val displayMetrics: DisplayMetrics = context.resources.displayMetrics
    /**
     * 12sp converted to pixels and truncated; at a scaled density of 2.0 this gives 24. It is the
     * size used when a column sets none.
     */
    val defaultTextSize: Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, displayMetrics).toInt()

    init {
        // The inflated layout must contain column_first, column_second, column_third and
        // column_first_space. Their layout params must be ConstraintLayout params, because later
        // code casts them.
        inflate(context, getLayoutId(), this)

        mFirstView = findViewById(R.id.column_first)
        mSecondView = findViewById(R.id.column_second)
        mThirdView = findViewById(R.id.column_third)

        // Read before the typed array so a subclass override supplies the style for every column
        // that lacks one.
        val dTextStyle = getDefaultTextStyle()

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThreeColumnRowView)

        // 绘制边框
        val borderColor = typedArray.getColor(R.styleable.ThreeColumnRowView_zBorderColor, 0)
        // The default of -1 marks the attribute as missing. A width of 0 still enables the border,
        // and a 0 stroke width draws a hairline.
        val borderWidth = typedArray.getDimensionPixelSize(R.styleable.ThreeColumnRowView_zBorderWidth, -1)
        // A colour of 0 (fully transparent) also turns the border off.
        mDrawBorder = if (borderColor == 0 || borderWidth <= -1) {
            false
        } else {
            mBorderPaint.strokeWidth = borderWidth.toFloat()
            mBorderPaint.color = borderColor
            true
        }
        mDrawBottomBorder = typedArray.getBoolean(R.styleable.ThreeColumnRowView_zDrawBottomBorder, false)
        mJustDrawBottomBorder =
            typedArray.getBoolean(R.styleable.ThreeColumnRowView_zJustDrawBottomBorder, false)
        mBottomPaddingStart =
            typedArray.getDimensionPixelSize(R.styleable.ThreeColumnRowView_zBottomBorderPaddingStart, -1)
        mBottomPaddingEnd =
            typedArray.getDimensionPixelSize(R.styleable.ThreeColumnRowView_zBottomBorderPaddingEnd, -1)

        // 第一列属性
        val firstSize =
            typedArray.getDimensionPixelSize(R.styleable.ThreeColumnRowView_rFirstTextSize, defaultTextSize)
        // A colour of 0 means no colour was given, so the colour from the layout is kept.
        val firstColor = typedArray.getColor(R.styleable.ThreeColumnRowView_rFirstTextColor, 0)
        val firstText = typedArray.getString(R.styleable.ThreeColumnRowView_rFirstText)
        val firstStyle =
            typedArray.getInt(R.styleable.ThreeColumnRowView_rFirstTextStyle, dTextStyle)
        // For the first column this weight is applied to the Space, not the TextView.
        val firstWeight = typedArray.getFloat(R.styleable.ThreeColumnRowView_rFirstTextWeight, 1f)
        val firstRightIcon =
            typedArray.getDrawable(R.styleable.ThreeColumnRowView_rFirstTextDrawableEnd)
        val firstSpace = findViewById<Space>(R.id.column_first_space)
        // The 0 here is the text's placement inside the Space: aligned to its start.
        setTextViewAttributes(
            mFirstView,
            firstSpace,
            firstText,
            firstSize,
            firstColor,
            firstStyle,
            0,
            firstWeight
        )
        // A null drawable clears any end icon.
        setFirstTextRightIcon(firstRightIcon)

        // 第二列属性
        val secondSize = typedArray.getDimensionPixelSize(
            R.styleable.ThreeColumnRowView_rSecondTextSize,
            defaultTextSize
        )
        val secondColor = typedArray.getColor(R.styleable.ThreeColumnRowView_rSecondTextColor, 0)
        val secondText = typedArray.getString(R.styleable.ThreeColumnRowView_rSecondText)
        val secondStyle =
            typedArray.getInt(R.styleable.ThreeColumnRowView_rSecondTextStyle, dTextStyle)
        // -1 leaves the gravity from the layout untouched.
        val secondGravity =
            typedArray.getInt(R.styleable.ThreeColumnRowView_rSecondTextGravity, -1)
        val secondWeight = typedArray.getFloat(R.styleable.ThreeColumnRowView_rSecondTextWeight, 1f)
        setTextViewAttributes(
            mSecondView, secondText, secondSize, secondColor,
            secondStyle, secondGravity, secondWeight
        )

        // 第三列属性
        val thirdSize = typedArray.getDimensionPixelSize(
            R.styleable.ThreeColumnRowView_rThirdTextSize,
            defaultTextSize
        )
        val thirdColor = typedArray.getColor(R.styleable.ThreeColumnRowView_rThirdTextColor, 0)
        val thirdText = typedArray.getString(R.styleable.ThreeColumnRowView_rThirdText)
        val thirdStyle =
            typedArray.getInt(R.styleable.ThreeColumnRowView_rThirdTextStyle, dTextStyle)
        val thirdWeight = typedArray.getFloat(R.styleable.ThreeColumnRowView_rThirdTextWeight, 1f)
        // The third column is always aligned to the end (value 2).
        setTextViewAttributes(
            mThirdView,
            thirdText,
            thirdSize,
            thirdColor,
            thirdStyle,
            2,
            thirdWeight
        )

        // Recycled only after every attribute has been read.
        typedArray.recycle()
    }


    override fun dispatchDraw(canvas: Canvas?) {
        // Children are drawn first, so the border lies over them.
        super.dispatchDraw(canvas)
        if (canvas == null) {
            return
        }
        if (mDrawBorder) {
            if (mJustDrawBottomBorder) {
                // The line sits one stroke width above the bottom. For example, height 48 with
                // stroke 2 gives y 46, and the centred stroke covers 45 to 47.
                val space =
                    (width.toFloat()) to (height - mBorderPaint.strokeWidth)
                canvas.drawLine(
                    mBottomPaddingStart.toFloat(),
                    space.second,
                    space.first - mBottomPaddingEnd,
                    space.second,
                    mBorderPaint
                )
            } else {
                // The outline is inset by the stroke width on the left, top and right. It starts
                // bottom-left and goes up, across and down, so the bottom stays open unless
                // close() joins it back to the start.
                mBorderPath.apply {
                    reset()
                    val strokeWidth = mBorderPaint.strokeWidth
                    val bottomY = height - strokeWidth
                    val rightX = width - strokeWidth

                    moveTo(strokeWidth, bottomY)
                    lineTo(strokeWidth, strokeWidth)
                    lineTo(rightX, strokeWidth)
                    lineTo(rightX, bottomY)

                    if (mDrawBottomBorder) {
                        close()
                    }
                    canvas.drawPath(this, mBorderPaint)
                }
            }
        }
    }

    /**
     * 布局Id，子类可以根据需求重新定义
     */
    protected open fun getLayoutId(): Int {
        return R.layout.view_three_column_row
    }

    /**
     * 首个文字
     */
    fun setFirstText(text: CharSequence, textColor: Int = -1) {
        setTextViewText(mFirstView, text, textColor)
    }

    /**
     *首个文字自定义右侧图标
     */
    fun setFirstTextRightIcon(@DrawableRes right: Int) {
        // A resource id of 0 clears the icon; bounds come from the drawable's intrinsic size.
        mFirstView.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0)
    }

    /**
     * 首个文字自定义右侧图标
     */
    fun setFirstTextRightIcon(right: Drawable?) {
        mFirstView.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null)
    }

    /**
     * 第二个文字
     */
    fun setSecondText(text: CharSequence, textColor: Int = -1) {
        setTextViewText(mSecondView, text, textColor)
    }

    /**
     * 第三个文字
     */
    fun setThirdText(text: CharSequence, textColor: Int = -1) {
        setTextViewText(mThirdView, text, textColor)
    }

    protected fun setTextViewText(textView: TextView, text: CharSequence, textColor: Int) {
        textView.text = text
        // -1 means keep the current colour.
        if (textColor != -1) {
            textView.setTextColor(textColor)
        }
    }

    protected fun setTextViewAttributes(
        textView: TextView,
        text: CharSequence? = null,
        textSize: Int,
        textColor: Int,
        textStyle: Int,
        gravity: Int = -1,
        layoutWeight: Float = 1f
    ) {
        // Sizes of 0 or less leave the size from the layout. Otherwise autosize runs from 6 px
        // below up to the given size in 2 px steps; 24 gives 18, 20, 22 and 24.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textView,
                textSize - 6,
                textSize,
                2,
                TypedValue.COMPLEX_UNIT_PX
            )
        }
        if (textColor != 0) {
            textView.setTextColor(textColor)
        }
        // 文字风格：1 粗体，2 斜体，3 粗斜体，其它为默认
        when (textStyle) {
            1 -> textView.typeface =
                Typeface.DEFAULT_BOLD

            // A null typeface with a style uses the default family in that style.
            2 -> textView.setTypeface(null, Typeface.ITALIC)
            3 -> textView.setTypeface(null, Typeface.BOLD_ITALIC)
            else -> textView.typeface = Typeface.DEFAULT
        }
        // 对齐方式：0 居左，1 居中，2 居右
        if (gravity >= 0) {
            when (gravity) {
                0 -> textView.gravity = Gravity.START or Gravity.CENTER
                1 -> textView.gravity = Gravity.CENTER
                2 -> textView.gravity = Gravity.END or Gravity.CENTER
            }
        }

        // Assigning the params back makes the layout apply the new weight.
        val lp = textView.layoutParams as LayoutParams
        lp.horizontalWeight = layoutWeight
        textView.layoutParams = lp

        // A null text clears the column.
        textView.text = text
    }

    /**
     * Used for the first column. The weight goes to the Space, which holds the column's share of
     * the row, and the TextView is anchored inside it. Case 0 binds only the start, case 1 binds
     * both edges to centre it, and case 2 binds only the end.
     */
    private fun setTextViewAttributes(
        view: TextView,
        space: Space,
        text: CharSequence? = null,
        textSize: Int,
        textColor: Int,
        textStyle: Int,
        textGravity: Int = -1,
        layoutWeight: Float = 1f
    ) {
        val layoutParams = space.layoutParams as LayoutParams
        layoutParams.horizontalWeight = layoutWeight
        space.layoutParams = layoutParams
        if (textGravity >= 0) {
            when (textGravity) {
                0 -> {
                    val params = view.layoutParams as LayoutParams
                    params.startToStart = R.id.column_first_space
                    params.endToEnd = View.NO_ID
                    view.layoutParams = params
                }

                1 -> {
                    val params = view.layoutParams as LayoutParams
                    params.startToStart = R.id.column_first_space
                    params.endToEnd = R.id.column_first_space
                    view.layoutParams = params
                }

                2 -> {
                    val params = view.layoutParams as LayoutParams
                    params.startToStart = View.NO_ID
                    params.endToEnd = R.id.column_first_space
                    view.layoutParams = params
                }
            }
        }
        // The TextView's own gravity is always start and its weight is reset to 1, because the
        // column's share is carried by the Space.
        setTextViewAttributes(
            view,
            text,
            textSize,
            textColor,
            textStyle,
            0,
            1f
        )
    }

    /**
     * 子类可以重定义默认的文字风格
     */
    protected open fun getDefaultTextStyle(): Int {
        // 0 falls to the else branch of the style mapping, so it gives the default typeface.
        return 0
    }
}
