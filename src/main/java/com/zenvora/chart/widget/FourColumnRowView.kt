/*
 * Adds a fourth text column to ThreeColumnRowView. It reads that column's text, size, color and
 * style from the FourColumnRowView XML attributes and supplies its own layout through getLayoutId.
 * It also makes bold the default text style.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import com.zenvora.chart.R

class FourColumnRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThreeColumnRowView(context, attrs, defStyleAttr) {

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FourColumnRowView)

        // Both defaults come from overridable getters, so the fourth column's style falls back to
        // bold from the override below.
        val defaultTextStyle = getDefaultTextStyle()
        val defaultTextSize = getDefaultTextSize()

        // 4个设置
        val fourthText = typedArray.getString(R.styleable.FourColumnRowView_rFourthText)
        val fourthTextSize = typedArray.getDimensionPixelSize(R.styleable.FourColumnRowView_rFourthTextSize,
            defaultTextSize
        )
        // When the attribute is absent, color 0 is passed on to setTextViewAttributes.
        val fourthTextColor = typedArray.getColor(R.styleable.FourColumnRowView_rFourthTextColor, 0)
        val fourthTextStyle = typedArray.getInt(R.styleable.FourColumnRowView_rFourthTextStyle, defaultTextStyle)
        setTextViewAttributes(findViewById<TextView>(R.id.column_fourth), fourthText, fourthTextSize, fourthTextColor ,fourthTextStyle)

        // Recycling after all four reads returns the TypedArray to the framework; no reads may
        // follow.
        typedArray.recycle()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_four_column_row
    }

    override fun getDefaultTextStyle(): Int {
        return Typeface.BOLD
    }

    /**
     * Text color defaults to white unless a caller gives another.
     */
    fun setFourthText(text: CharSequence, textColor: Int = Color.WHITE) {
        setTextViewText(findViewById<TextView>(R.id.column_fourth), text, textColor)
    }
}
