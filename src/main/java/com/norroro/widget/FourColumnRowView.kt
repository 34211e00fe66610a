/*
 * Extends the three-column row with a fourth TextView. On construction it reads the
 * FourColumnRowView styleable attributes and applies them to that view through the inherited
 * setTextViewAttributes. It also overrides the layout id and the default text style, so an unset
 * fourth style comes out bold. The fourth view's text can be changed later through setFourthText.
 */
package com.norroro.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorInt

class FourColumnRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ThreeColumnRowView(context, attrs, defStyle) {

    /**
     * Looked up when this class's initializers run, after the ThreeColumnRowView constructor has
     * finished, so R.id.column_fourth must already be in the view hierarchy by then.
     */
    private val mFourthView = findViewById<TextView>(R.id.column_fourth)

    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.FourColumnRowView)

        val defaultTextStyle = getDefaultTextStyle()
        val fourthSize = typedArray.getDimensionPixelSize(R.styleable.FourColumnRowView_rFourthTextSize, defaultTextSize)
        val fourthColor = typedArray.getColor(R.styleable.FourColumnRowView_rFourthTextColor, 0)
        val fourthText = typedArray.getString(R.styleable.FourColumnRowView_rFourthText)
        val fourthTextStyle = typedArray.getInt(R.styleable.FourColumnRowView_rFourthTextStyle, defaultTextStyle)
        val fourthWeight = typedArray.getFloat(R.styleable.FourColumnRowView_rFourthTextWeight, 1f)
        setTextViewAttributes(mFourthView, fourthText, fourthSize, fourthColor, fourthTextStyle, 2, fourthWeight)
        typedArray.recycle()
    }


    override fun getLayoutId(): Int {
        return R.layout.view_four_column_row
    }


    fun setFourthText(text: CharSequence, @ColorInt textColor: Int = -1) {
        setTextViewText(mFourthView, text, textColor)
    }

    override fun getDefaultTextStyle(): Int {
        return Typeface.BOLD
    }
}
