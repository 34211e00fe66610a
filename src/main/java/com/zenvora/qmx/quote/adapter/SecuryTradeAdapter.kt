/*
 * Binds ConsistencyListData rows into a card with date, organisation, author, target price and
 * summary. Tapping the card opens its abstract on a content screen.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.time2Str
import com.zenvora.base.widget.LeftMiddleItemView
import com.zenvora.http.bean.ConsistencyListData
import com.zenvora.qmx.quote.R

class SecuryTradeAdapter : BaseQuickAdapter<ConsistencyListData, BaseViewHolder>
    (R.layout.item_secury_trade_view) {

    override fun convert(holder: BaseViewHolder, item: ConsistencyListData) {
        holder.itemView.apply {
            // The year and the month-day part of publishDate go on separate lines of one TextView.
            findViewById<TextView>(R.id.tv_date).text = "${item.publishDate?.time2Str("yyyy")}\n${item.publishDate?.time2Str("MM-dd")}"
            findViewById<TextView>(R.id.tv_title).text = item.orgName
            findViewById<TextView>(R.id.tv_author).text = "(${item.author})"
            // A null target price shows "--".
            findViewById<LeftMiddleItemView>(R.id.tv_target_price).setText(item.tarPrice ?: "--")
            findViewById<TextView>(R.id.tv_summary).text = "摘要: ${item.abstract}"
        }

        // Navigates through ARouter to the /app/content route and passes the abstract under the
        // "content" key.
        holder.itemView.setOnClickListener {
            ARouter.getInstance()
                .build("/app/content")
                .withString("content", item.abstract)
                .navigation()
        }
    }
}
