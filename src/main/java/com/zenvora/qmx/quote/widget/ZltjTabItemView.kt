/*
 * Tab chip that inflates its own layout once, fills a label and an optional season badge through
 * setData, and restyles only the label through setCheckState. The two calls are independent and
 * can come in any order.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allen.library.shape.ShapeButton
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.showElseHide
import com.zenvora.common.service.StockParamsService
import com.zenvora.qmx.quote.R

class ZltjTabItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_tab_item_zltj, this)
    }


    /**
     * The key maps through zltjTabParams to the shown label, and an unknown key leaves the label
     * empty. The badge's visibility follows the condition below: it shows only for the two
     * increase-position labels compared there and only with a non-empty season. Its text is set
     * either way.
     */
    fun setData(data: String, season: String = "") {
        val text = StockParamsService.zltjTabParams[data]
        findViewById<TextView>(R.id.tv_tab).text = text
        findViewById<ShapeButton>(R.id.tv_season).showElseHide {
            (text == "公募增仓" || text == "私募增仓") && season.isNotEmpty()
        }
        findViewById<ShapeButton>(R.id.tv_season).text = season

    }

    /**
     * Red oval with white text when checked, gray oval with fourth-level text otherwise.
     */
    fun setCheckState(isCheck: Boolean) {
        findViewById<TextView>(R.id.tv_tab).setBackgroundResource(
            if (isCheck) R.drawable.shape_red_oval_14 else R.drawable.shape_gray_oval_14
        )
        findViewById<TextView>(R.id.tv_tab).setTextColor(
            context.getColors(if (isCheck) R.color.white else R.color.ds_fourth_level_text)
        )
    }
}
