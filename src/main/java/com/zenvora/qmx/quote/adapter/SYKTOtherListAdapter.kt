/*
 * Binds rank-list rows. Each row first gets "--" placeholders in its price, change and four
 * share-price fields. Only LdzfList items then fill them in, set a click into the quote detail and
 * colour the decision and price text. Price and change come from the attached GGQuote when one is
 * present, otherwise from the item's own currentPrice and chgPct fields.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.LdzfList
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.item_sykt_other_list.view.*

class SYKTOtherListAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_sykt_other_list) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.apply {
            // Placeholders are written before the type check because rows are recycled; without
            // them a non-LdzfList item would keep the previous row's numbers.
            tv_zxj.text = "--"
            tv_zdf.text = "--"
            tv_gj5.text = "--"
            tv_gj13.text = "--"
            tv_gj34.text = "--"
            tv_gj55.text = "--"
            if (item is LdzfList) {


                setOnClickListener {
                    // A null code or themeName is passed on as an empty string.
                    gotoQuoteDetail(
                        item.code ?: "",
                        item.themeName ?: ""
                    )
                }

                // Null and empty decision text both fall back to "--".
                if (item.tripleLocksDecisionMaking != null && item.tripleLocksDecisionMaking != "") {
                    tv_sbs.text = item.tripleLocksDecisionMaking
                } else {
                    tv_sbs.text = "--"
                }

                val quote: GGQuote? = item.quote
                if (quote != null) {
                    // The quote is cast to Quote for these two setters, which fill both views from
                    // it; the chgPct colouring below is not applied on this path.
                    tv_zxj.setLatestPrice(quote as Quote)
                    tv_zdf.setZDF(quote as Quote)
                } else {
                    tv_zxj.text = item.currentPrice
                    // chgPct is treated as a fraction, so 0.0123 becomes "1.23%", and a null
                    // chgPct prints "0.00%".
                    tv_zdf.text =
                        String.format("%.2f", (item.chgPct?.toDouble() ?: 0.0) * 100) + "%"
                    // Both views take the same colour from the sign of chgPct; a null value counts
                    // as 0.0 and gets the neutral colour.
                    if ((item.chgPct?.toDouble() ?: 0.0) > 0) {
                        tv_zxj.setTextColor(Color.parseColor("#E6353A"))
                        tv_zdf.setTextColor(Color.parseColor("#E6353A"))
                    } else if ((item.chgPct?.toDouble() ?: 0.0) == 0.0) {
                        tv_zxj.setTextColor(Color.parseColor("#272E38"))
                        tv_zdf.setTextColor(Color.parseColor("#272E38"))
                    } else if ((item.chgPct?.toDouble() ?: 0.0) < 0) {
                        tv_zxj.setTextColor(Color.parseColor("#2CA93F"))
                        tv_zdf.setTextColor(Color.parseColor("#2CA93F"))
                    }
                }

                tv_gj5.text = item.sharePriceActive5
                tv_gj13.text = item.sharePriceActive13
                tv_gj34.text = item.sharePriceActive34
                tv_gj55.text = item.sharePriceActive55
                // A null or empty signal time shows "--".
                if (item.signalTime != null && item.signalTime != "") {
                    tv_xhsj.text = item.signalTime
                } else {
                    tv_xhsj.text = "--"
                }

                // Only these two decision values get a signal colour; any other shows the neutral one.
                if (item.tripleLocksDecisionMaking == "持仓") {
                    tv_sbs.setTextColor(Color.parseColor("#E6353A"))
                } else if (item.tripleLocksDecisionMaking == "空仓") {
                    tv_sbs.setTextColor(Color.parseColor("#2CA93F"))
                } else {
                    tv_sbs.setTextColor(Color.parseColor("#272E38"))
                }

            }
        }
    }
}
