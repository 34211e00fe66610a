/*
 * Fills each search-result row with a stock's name and shortened code, then sets where a tap
 * leads. The adapter-wide type field picks the route: 1 opens a route path through ARouter, and
 * any other value goes through gotoBxzjDetail.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoBxzjDetail
import com.zenvora.http.bean.Stock
import com.zenvora.qmx.quote.R

class BxzjSearchAdapter : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_bxzj_search_view) {
    /**
     * Read when the row is tapped, not when it is bound, so a change to it affects rows that are
     * already shown.
     */
    var type = 0
    override fun convert(holder: BaseViewHolder, item: Stock) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_stock_name).text = item.stockname
            // Drops the first three characters, so "AB.123456" displays as "123456"; this needs
            // stockid to be at least three characters long.
            findViewById<TextView>(R.id.tv_code).text = item.stockid.substring(3, item.stockid.length)
            setOnClickListener {
                if (type == 1) {
                    ARouter.getInstance()
                        .build("/stock/ggrzrq_detail")
                        .withString("name", item.stockname)
                        .withString("code", item.stockid)
                        .navigation()
                }else {
                    this.gotoBxzjDetail(item.stockid, item.stockname)
                }
            }
        }
    }
}
