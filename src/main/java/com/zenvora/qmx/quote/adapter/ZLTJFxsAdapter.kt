/*
 * Binds one row of a horizontally scrolling list with an analyst report's name, author, target
 * price and publish date. After the same line1, resize and text-style steps as the other row
 * adapters, it colours the target price against the latest price of the optional quote field.
 */
package com.zenvora.qmx.quote.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.design.ColorService
import com.zenvora.http.bean.ConsistencyListData
import com.zenvora.http.bean.IHorizontalScrollList
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R

class ZLTJFxsAdapter : BaseZltjAdapter(R.layout.layout_zltj_fxs_view) {
    /**
     * While this is null, target prices keep their existing text colour.
     */
    var quote: Quote ?= null
    override fun convert(holder: BaseViewHolder, item: IHorizontalScrollList) {
        holder.itemView.apply {
            findViewById<View>(R.id.line1).gone()
            val frameLayout = findViewById<FrameLayout>(R.id.ll_fxs)
            frameLayout.resize()
            val llContent = (findViewById<LinearLayout>(R.id.ll_content))
            llContent.apply {
                val size = childCount
                if (size > 0) {
                    for (index in 0 until size) {
                        val view = getChildAt(index)
                        if (view is TextView) {
                            if (index == 0) {
                                view.setNormalStyle()
                            } else {
                                view.setBoldStyle()
                            }
                        }
                    }
                }
            }
            // Throws ClassCastException for any type other than ConsistencyListData.
            val data = item as ConsistencyListData
            findViewById<TextView>(R.id.tv_fxs_name).text = data.name ?: "--"
            findViewById<TextView>(R.id.tv_fxs_teacher).text = data.author ?: "--"
            findViewById<TextView>(R.id.tv_fxs_price).text = data.tarPrice ?: "--"
            // Colouring needs both a numeric target price and a quote; for a target of 12.5 and a
            // latest price of 10, the difference 2.5 goes to getProfitOrLossColor.
            if (data.tarPrice?.toFloatOrNull() != null) {
                val targetPrice = data.tarPrice?.toFloat() ?: 0f
                quote?.let {
                    findViewById<TextView>(R.id.tv_fxs_price).setTextColor(ColorService.getProfitOrLossColor(targetPrice - it.getLatestPxVal()))
                }
            }
            findViewById<TextView>(R.id.tv_fxs_date).text = data.publishDate ?.time2YearMonth() ?: "--"
        }
    }
}
