/*
 * Menu row for a side list. setData sets the row's label, and check switches its text color, the
 * iv_item icon and its background between the checked and unchecked looks.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.qmx.quote.R

class SlideItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * These colors are resolved on first use in check and then cached for the life of the view.
     */
    private val checkColor by lazy {
        ContextCompat.getColor(context, R.color.ds_profit)
    }

    private val uncheckColor by lazy {
        ContextCompat.getColor(context, R.color.ds_nature)
    }

    private val bgColor by lazy {
        Color.parseColor("#F5F5F5")
    }


    init {
        inflate(context, R.layout.view_slide_item, this)
    }


    fun setData(menu: String) {
        findViewById<TextView>(R.id.tv_name).text = menu
    }

    fun check(isCheck: Boolean) {
        findViewById<TextView>(R.id.tv_name).setTextColor(
            if (isCheck) checkColor else uncheckColor
        )
        // The icon is toggled through showElseGone, driven by isCheck.
        findViewById<ImageView>(R.id.iv_item).showElseGone {
            isCheck
        }
        // Checked rows get white and unchecked rows fall back to bgColor, so the selected row
        // stands apart from the rest.
        findViewById<FrameLayout>(R.id.fl_content).setBackgroundColor(
            if (isCheck) Color.WHITE else bgColor
        )
    }
}
