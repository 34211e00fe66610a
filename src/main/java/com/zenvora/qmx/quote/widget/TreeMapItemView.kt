/*
 * A tree-map cell that shows a stock's name and fund net-buy figure, tinted by its change value.
 * setData stores the item, which the click handler then uses to open the detail screen.
 * changeBackgroup updates only the colors, using the quote's getZd value instead of chgPct.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoBxzjDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.FundInStock
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.view_tree_map_item.view.*

class TreeMapItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    private val red by lazy { Color.parseColor("#F7BEBF") }
    private val green by lazy { Color.parseColor("#ACD7B0") }

    private var fundInStock: FundInStock? = null

    init {
        inflate(context, R.layout.view_tree_map_item, this)
        // Until setData has stored an item, a tap does nothing.
        ll_content.setOnClickListener { view ->
            fundInStock?.let {
                view.gotoBxzjDetail(
                    it.code,
                    it.name
                )
            }
        }
    }

    fun setData(fundInStock: FundInStock) {
        this.fundInStock = fundInStock
        tv_name.text = fundInStock.name
        tv_fund.text = fundInStock.fundNetBuy.unitTool("")
        // A null chgPct counts as 0.0, so the text takes the green field's color.
        ll_content.setBackgroundColor(ColorService.getProfitOrLossColor(fundInStock.chgPct ?: 0.0))
        tv_fund.setTextColor(if ((fundInStock.chgPct ?: 0.0) > 0.0) red else green)
    }

    fun changeBackgroup(fundInStock: FundInStock) {
        // A missing quote counts as 0.0, which gives the same coloring as a null chgPct in
        // setData.
        val zd = fundInStock.quote?.getZd() ?: 0.0
        ll_content.setBackgroundColor(ColorService.getProfitOrLossColor(zd))
        tv_fund.setTextColor(if (zd > 0.0) red else green)
    }
}
