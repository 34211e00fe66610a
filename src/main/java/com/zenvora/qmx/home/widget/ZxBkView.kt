/*
 * Renders one board entry as a 1-based rank and a name, and switches it between checked and
 * unchecked looks. setData sets only the text, while checked sets only the styling: rank
 * background, name weight, name colour and the visibility of the underline. The caller has to call
 * checked to establish the selected state, because setData does not touch it.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.allen.library.shape.ShapeButton
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.design.ColorService
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.qmx.home.R
import android.widget.TextView

class ZxBkView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_zx_bk, this)
    }

    fun setData(holdPosition: HoldPositionDetail, position: Int) {
        // position is zero-based, so 0 displays "1" and 4 displays "5".
        findViewById<TextView>(R.id.tv_num).text = (position + 1).toString()
        findViewById<TextView>(R.id.tv_bk_name).text = holdPosition.name
    }


    /**
     * Both branches set the same four properties, so one call fully replaces the previous state
     * whichever look the view had.
     */
    fun checked(isCheck: Boolean) {
        if (isCheck) {
            findViewById<TextView>(R.id.tv_num).setBackgroundResource(R.drawable.bg_num_checked)
            findViewById<TextView>(R.id.tv_bk_name).typeface = Typeface.DEFAULT_BOLD
            findViewById<TextView>(R.id.tv_bk_name).setTextColor(ColorService.natureColor)
            findViewById<ShapeButton>(R.id.line).show()
        } else {
            findViewById<TextView>(R.id.tv_num).setBackgroundResource(R.drawable.bg_num_uncheck)
            findViewById<TextView>(R.id.tv_bk_name).typeface = Typeface.DEFAULT
            findViewById<TextView>(R.id.tv_bk_name).setTextColor(ContextCompat.getColor(context, R.color.gray))
            findViewById<ShapeButton>(R.id.line).gone()
        }
    }
}
