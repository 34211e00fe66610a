/*
 * Lays out three text columns from an inflated layout, styles each from XML attributes during
 * construction, and can stroke a border over its children. The init block reads border settings
 * plus each column's size, color, text and style, with gravity for the second column only, and
 * passes each set to setTextViewAttributes. dispatchDraw then uses one paint to draw either a
 * bottom line alone or an outline that is open or closed at the bottom. Subclasses may supply
 * another layout through getLayoutId, which must still hold the three column ids, and another
 * default style through getDefaultTextStyle; the setFirstText family changes text later.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.TextViewCompat
import com.zenvora.chart.R

open class ThreeColumnRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle) {
    private val displayMetrics = context.resources.displayMetrics

    /**
     * 12sp converted to pixels for the current density, used as each column's size when its
     * attribute is absent.
     */
    private val defaultTextSize =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12F, displayMetrics).toInt()

    private val mFirstView: TextView
    private val mSecondView: TextView
    private val mThirdView: TextView

    private var mDrawBorder: Boolean = false
    /**
     * Only touched when both border attributes are set or when mDrawBorder is true, so it is never
     * created otherwise.
     */
    private val mBorderPaint: Paint by lazy { Paint().apply { style = Paint.Style.STROKE } }
    /**
     * Reused across draws and reset before each outline to avoid allocating in dispatchDraw.
     */
    private val mBorderPath: Path = Path()
    private var mDrawBottomBorder: Boolean = false
    /**
     * When true it wins over mDrawBottomBorder, and only the bottom line is drawn.
     */
    private var mJustDrawBottomBorder: Boolean = false
    /**
     * Both bottom paddings are pixels, or -1 if absent, and are used unchanged as the line's start
     * offset and end inset.
     */
    private var mBottomPaddingStart: Int = 0
    private var mBottomPaddingEnd: Int = 0

    fun getDefaultTextSize(): Int {
        return defaultTextSize
    }

    init {
        // getLayoutId is called while constructing, so an override runs before any subclass fields
        // are set.
        inflate(context, getLayoutId(), this)
        mFirstView = findViewById(R.id.column_first)
        mSecondView = findViewById(R.id.column_second)
        mThirdView = findViewById(R.id.column_third)

        val defaultTextStyle = getDefaultTextStyle()

        context.obtainStyledAttributes(attrs, R.styleable.ThreeColumnRowView).run {

            val borderColor = getColor(R.styleable.ThreeColumnRowView_zBorderColor, 0)
            val borderWith = getDimensionPixelSize(R.styleable.ThreeColumnRowView_zBorderWidth, -1)
            // Both attributes are needed; a width of 0 passes the check and gives a hairline
            // stroke.
            if (borderColor != 0 && borderWith > -1) {
                mDrawBorder = true
                mBorderPaint.apply {
                    strokeWidth = borderWith.toFloat()
                    color = borderColor
                }
            } else {
                mDrawBorder = false
            }
            mDrawBottomBorder = getBoolean(R.styleable.ThreeColumnRowView_zDrawBottomBorder, false)
            mJustDrawBottomBorder =
                getBoolean(R.styleable.ThreeColumnRowView_zJustDrawBottomBorder, false)
            mBottomPaddingStart =
                getDimensionPixelSize(R.styleable.ThreeColumnRowView_zBottomBorderPaddingStart, -1)
            mBottomPaddingEnd =
                getDimensionPixelSize(R.styleable.ThreeColumnRowView_zBottomBorderPaddingEnd, -1)

            val firstTextSize =
                getDimensionPixelSize(R.styleable.ThreeColumnRowView_rFirstTextSize, defaultTextSize)
            // 0 means unset, and setTextViewAttributes then leaves the layout's color.
            val firstTextColor = getColor(R.styleable.ThreeColumnRowView_rFirstTextColor, 0)
            val firstText = getString(R.styleable.ThreeColumnRowView_rFirstText)
            val firstTextStyle =
                    getInt(R.styleable.ThreeColumnRowView_rFirstTextStyle, defaultTextStyle)
            setTextViewAttributes(
                mFirstView, firstText, firstTextSize, firstTextColor, firstTextStyle
            )

            val secondTextSize =
                getDimensionPixelSize(R.styleable.ThreeColumnRowView_rSecondTextSize, defaultTextSize)
            val secondTextColor = getColor(R.styleable.ThreeColumnRowView_rSecondTextColor, 0)
            val secondText = getString(R.styleable.ThreeColumnRowView_rSecondText)
            val secondTextStyle =
                    getInt(R.styleable.ThreeColumnRowView_rSecondTextStyle, defaultTextStyle)
            // -1 leaves the gravity from the layout untouched.
            val secondTextGravity = getInt(R.styleable.ThreeColumnRowView_rSecondTextGravity, -1)
            setTextViewAttributes(
                mSecondView,
                secondText,
                secondTextSize,
                secondTextColor,
                secondTextStyle,
                secondTextGravity
            )

            val thirdTextSize =
                getDimensionPixelSize(R.styleable.ThreeColumnRowView_rThirdTextSize, defaultTextSize)
            val thirdTextColor = getColor(R.styleable.ThreeColumnRowView_rThirdTextColor, 0)
            val thirdText = getString(R.styleable.ThreeColumnRowView_rThirdText)
            val thirdTextStyle =
                    getInt(R.styleable.ThreeColumnRowView_rThirdTextStyle, defaultTextStyle)

            setTextViewAttributes(
                mThirdView, thirdText, thirdTextSize, thirdTextColor, thirdTextStyle
            )

            // Must come after every read, since the typed array cannot be used once recycled.
            recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        // Drawing after super puts the border above the children.
        canvas ?: return

        if (!mDrawBorder) {
            return
        }

        // Example: width 300, height 40, stroke 2, paddings 16 and 16 draw a line from (16,38) to
        // (284,38).
        if (mJustDrawBottomBorder) {
            val width = width.toFloat()
            val height = height.toFloat()
            val borderWidth = mBorderPaint.strokeWidth
            canvas.drawLine(
                mBottomPaddingStart.toFloat(),
                height - borderWidth,
                width - mBottomPaddingEnd,
                height - borderWidth,
                mBorderPaint
            )
        } else {
            // Example: stroke 2, width 300, height 40 traces (2,40) → (2,2) → (298,2) → (298,40),
            // insetting left, top and right by the stroke width; close adds the bottom edge back
            // to the start.
            mBorderPath.reset()
            val borderWidth = mBorderPaint.strokeWidth
            val height = height.toFloat()
            val width = width - borderWidth
            mBorderPath.moveTo(borderWidth, height)
            mBorderPath.lineTo(borderWidth, borderWidth)
            mBorderPath.lineTo(width, borderWidth)
            mBorderPath.lineTo(width, height)
            if (mDrawBottomBorder) {
                mBorderPath.close()
            }
            canvas.drawPath(mBorderPath, mBorderPaint)
        }
    }

    /**
     * Override to use another layout; it must still contain column_first, column_second and
     * column_third.
     */
    protected open fun getLayoutId(): Int {
        return R.layout.view_three_column_row
    }

    /**
     * @param textColor If it is set to -1, This argument do nothing
     */
    fun setFirstText(text: CharSequence, textColor: Int = -1) {
        setTextViewText(mFirstView, text, textColor)
    }

    /**
     * @param textColor If it is set to -1, This argument do nothing
     */
    fun setSecondText(text: CharSequence, textColor: Int = -1) {
        setTextViewText(mSecondView, text, textColor)
    }

    /**
     * @param textColor If it is set to -1, This argument do nothing
     */
    fun setThirdText(text: CharSequence, textColor: Int = -1) {
        setTextViewText(mThirdView, text, textColor)
    }


    /**
     * -1 is the skip value; because -1 is also 0xFFFFFFFF, opaque white cannot be applied through
     * this path.
     */
    protected fun setTextViewText(textView: TextView, text: CharSequence, textColor: Int) {
        textView.text = text

        if (textColor != -1) {
            textView.setTextColor(textColor)
        }
    }

    protected fun setTextViewAttributes(
        textView: TextView,
        text: CharSequence?,
        textSize: Int,
        textColor: Int,
        textStyle: Int,
        gravity: Int = -1
    ) {
        // Auto-size then ranges from textSize-6 to textSize in 2px steps, unit 0 being pixels; for
        // example 36 lets the text shrink through 34 and 32 to 30 to fit.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textView,
                textSize - 6,
                textSize,
                2,
                0
            )
        }
        if (textColor != 0) {
            textView.setTextColor(textColor)
        }
        // 1 is bold, 2 italic, 3 bold italic; 0 and any other value fall back to the default
        // typeface.
        when (textStyle) {
            1 -> textView.typeface = Typeface.DEFAULT_BOLD
            2 -> textView.setTypeface(null, Typeface.ITALIC)
            3 -> textView.setTypeface(null, Typeface.BOLD_ITALIC)
            else -> textView.typeface = Typeface.DEFAULT
        }
        // Only 0, 1 and 2 change gravity; -1 and other values keep the current one.
        when (gravity) {
            0 -> textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            1 -> textView.gravity = Gravity.CENTER
            2 -> textView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        textView.text = text
    }

    /**
     * 0 maps to Typeface.DEFAULT in setTextViewAttributes; subclasses override this to change
     * every column's fallback style.
     */
    protected open fun getDefaultTextStyle(): Int {
        return 0
    }

}
