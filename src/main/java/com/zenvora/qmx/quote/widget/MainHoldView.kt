/*
 * Inflates view_main_hold into this layout, shows a label taken from the main_type attribute, and
 * displays a value with a change line prefixed by HOLD_PREFIX. setData picks the change text and
 * its color from the runtime type of changeData.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.view_main_hold.view.*

class MainHoldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        const val HOLD_PREFIX = "较上季 "
    }

    init {
        View.inflate(context, R.layout.view_main_hold, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.MainHoldView)
        tv_type.text = array.getString(R.styleable.MainHoldView_main_type)
        array.recycle()
    }

    /**
     * 设置相关数据
     */
    fun setData(data: String, changeData: Any?) {
        tv_data.text = data
        // A missing change shows a dash placeholder in the neutral color.
        if (changeData == null) {
            tv_compare_data.text = "$HOLD_PREFIX --"
            tv_compare_data.setTextColor(ColorService.natureColor)
        } else {
            // Equality with 0 matches only an Int zero; a Long 0L or a 0F falls through to its own
            // branch, so a zero Long gets no plus sign and is colored by
            // getProfitOrLossColor(false).
            if (changeData == 0) {
                tv_compare_data.text = "$HOLD_PREFIX 持平"
                tv_compare_data.setTextColor(ColorService.natureColor)
            } else if (changeData is Int) {
                // Negative Ints already carry their minus sign, so only positive ones get a "+".
                val data = if (changeData > 0) "+$changeData" else changeData
                tv_compare_data.text = SpannableStringUtils.Builder()
                    .append(HOLD_PREFIX).append("$data").setBold()
                    .setForegroundColor(ColorService.getProfitOrLossColor(changeData)).create()
            } else if (changeData is Long) {
                // Long changes are formatted through unitTool, and their color depends only on
                // whether they are above zero.
                var change = changeData.toFloat().unitTool("", 0)
                change = if (changeData > 0) "+$change" else change
                tv_compare_data.text = SpannableStringUtils.Builder()
                    .append(HOLD_PREFIX).append("$change").setBold()
                    .setForegroundColor(ColorService.getProfitOrLossColor(changeData > 0)).create()
            } else if (changeData is Float) {
                // A Float is read as a ratio, so 0.035 becomes 3.5 before addPercent. Other types,
                // such as Double, leave tv_compare_data unchanged.
                tv_compare_data.text = SpannableStringUtils.Builder()
                    .append(HOLD_PREFIX).append((changeData  * 100).addPercent()).setBold()
                    .setForegroundColor(ColorService.getProfitOrLossColor(changeData)).create()
            }
        }

    }

}
