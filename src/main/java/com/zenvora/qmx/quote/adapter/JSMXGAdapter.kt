/*
 * Binds ranking rows whose items must be IndexBean, because any other IRankTabList makes the cast
 * throw. A row click opens the quote detail for the item's code and name, passing empty strings
 * when either is null. Price, change and change percent come from the Quote through the socket
 * helpers, and the score and five factor fields are copied in as text.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.IndexBean
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZD
import com.zenvora.socket.util.setZDF

class JSMXGAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_jsmxg_list) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val stockRank = item as IndexBean
        // This is the adapter's own context, used for the ContextCompat colour lookups below.
        val context = context
        holder.itemView.setOnClickListener {
            holder.itemView.gotoQuoteDetail(
                stockRank.code ?: "",
                stockRank.name ?: ""
            )
        }
        if (stockRank.quote != null) {
            holder.itemView.findViewById<TextView>(R.id.tv_zxj)
                .setLatestPrice(stockRank.quote as Quote)
            holder.itemView.findViewById<TextView>(R.id.tv_zd)
                .setZD(stockRank.quote as Quote)
            holder.itemView.findViewById<TextView>(R.id.tv_zdf)
                .setZDF(stockRank.quote as Quote)
        } else {
            // Without a quote, all three cells show "--" in the neutral colour. The colour is
            // reset here because a recycled view may still carry a rise or fall colour from an
            // earlier row.
            holder.itemView.findViewById<TextView>(R.id.tv_zxj).text = "--"
            holder.itemView.findViewById<TextView>(R.id.tv_zd).text = "--"
            holder.itemView.findViewById<TextView>(R.id.tv_zdf).text = "--"
            holder.itemView.findViewById<TextView>(R.id.tv_zxj)
                .setTextColor(ContextCompat.getColor(context, com.zenvora.chart.R.color.ds_nature))
            holder.itemView.findViewById<TextView>(R.id.tv_zd)
                .setTextColor(ContextCompat.getColor(context, com.zenvora.chart.R.color.ds_nature))
            holder.itemView.findViewById<TextView>(R.id.tv_zdf)
                .setTextColor(ContextCompat.getColor(context, com.zenvora.chart.R.color.ds_nature))

        }
        // These values are assigned as given, so a null field leaves the TextView empty rather
        // than showing "--".
        holder.itemView.findViewById<TextView>(R.id.tv_zhdf).text = stockRank.score
        holder.itemView.findViewById<TextView>(R.id.tv_szqdyz).text = stockRank.riseStartFactor
        holder.itemView.findViewById<TextView>(R.id.tv_qsyz).text = stockRank.trendFactor
        holder.itemView.findViewById<TextView>(R.id.tv_qryz).text = stockRank.strengthFactor
        holder.itemView.findViewById<TextView>(R.id.tv_xjlyz).text = stockRank.cashFlowFactor
        holder.itemView.findViewById<TextView>(R.id.tv_szyz).text = stockRank.marketFactor

    }
}
