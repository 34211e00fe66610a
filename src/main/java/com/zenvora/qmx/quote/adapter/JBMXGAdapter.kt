/*
 * Binds each IndexBean row of a ranking list. The latest price, change and change-percentage
 * fields come from the bean's Quote when it has one and show "--" otherwise, followed by six
 * factor texts. A click opens the quote detail for the row's code and name. Holders are reused, so
 * convert rewrites every field on each call.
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

class JBMXGAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_jbmxg_list) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        // The list must hold only IndexBean items; any other IRankTabList makes this cast throw
        // ClassCastException.
        val bean = item as IndexBean
        val layout = holder.itemView
        layout.setOnClickListener {
            // A new listener is set on each bind, so a click uses the bean this holder was last
            // bound to; a null code or name is passed as an empty string.
            val code = bean.code ?: ""
            val name = bean.name ?: ""
            layout.gotoQuoteDetail(code, name)

        }
        if (bean.quote != null) {
            layout.findViewById<TextView>(R.id.tv_zxj)
                .setLatestPrice(bean.quote as Quote)
            layout.findViewById<TextView>(R.id.tv_zd)
                .setZD(bean.quote as Quote)
            layout.findViewById<TextView>(R.id.tv_zdf)
                .setZDF(bean.quote as Quote)

        } else {
            // Without a quote, all three price fields show "--" in the ds_nature colour; the
            // colour is set explicitly so a recycled row does not keep a colour from an earlier
            // bind.
            layout.findViewById<TextView>(R.id.tv_zxj).text = "--"
            layout.findViewById<TextView>(R.id.tv_zd).text = "--"
            layout.findViewById<TextView>(R.id.tv_zdf).text = "--"
            layout.findViewById<TextView>(R.id.tv_zxj).setTextColor(
                ContextCompat.getColor(context, com.zenvora.chart.R.color.ds_nature))
            layout.findViewById<TextView>(R.id.tv_zd).setTextColor(
                ContextCompat.getColor(context, com.zenvora.chart.R.color.ds_nature))
            layout.findViewById<TextView>(R.id.tv_zdf).setTextColor(
                ContextCompat.getColor(context, com.zenvora.chart.R.color.ds_nature))

        }
        // Factor values are assigned as they are, with no "--" placeholder, unlike the price
        // fields above.
        layout.findViewById<TextView>(R.id.tv_zhdf).text = bean.score
        layout.findViewById<TextView>(R.id.tv_szqdyz).text = bean.riseStartFactor
        layout.findViewById<TextView>(R.id.tv_ylnlyz).text = bean.profitabilityFactor
        layout.findViewById<TextView>(R.id.tv_ylxlyz).text = bean.profitEfficiencyFactor
        layout.findViewById<TextView>(R.id.tv_fxkzyz).text = bean.riskControlFactor
        layout.findViewById<TextView>(R.id.tv_gjwdyz).text = bean.priceStabilityFactor

    }

}
