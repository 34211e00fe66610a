/*
 * Binds the right-hand data columns of a rank list row from LdzfList items; any other IRankTabList
 * type leaves the recycled row as it was. Tapping the row opens the quote detail for the item's
 * code. Price and change come from the live Quote when one is present, otherwise from snapshot
 * fields that are formatted and coloured here. Rotation cells are built as small HTML strings so
 * that only the status inside the parentheses is coloured, and their text size then shrinks by
 * length.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.LdzfList
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

/**
 * Description: 私有开通更多榜单 涨跌幅List
 */
class SYKTLdzfListAdapter:BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_sykt_ldzf_list) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val view = holder.itemView
        if(item is LdzfList) {
            view.setOnClickListener {
                view.gotoQuoteDetail(item.code ?: "", item.themeName ?: "")
            }

            // Null and empty both fall back to "--"; the colour for this cell is chosen at the end
            // of convert.
            if(item.tripleLocksDecisionMaking != null && item.tripleLocksDecisionMaking != "") {
                view.findViewById<TextView>(R.id.tv_sbs).text = item.tripleLocksDecisionMaking
            }else {
                view.findViewById<TextView>(R.id.tv_sbs).text = "--"
            }

            // Live quote formatting is left to setLatestPrice and setZDF; the branch below runs
            // only when there is no quote.
            if(item.quote != null) {
                view.findViewById<TextView>(R.id.tv_zxj).setLatestPrice(item.quote as Quote)
                view.findViewById<TextView>(R.id.tv_zdf).setZDF(item.quote as Quote)
            }else {
                view.findViewById<TextView>(R.id.tv_zxj).text = item.currentPrice
                // chgPct is read as a fraction and scaled by 100, so 0.0123 shows "1.23%"; a null
                // value shows "0.00%".
                view.findViewById<TextView>(R.id.tv_zdf).text = String.format("%.2f", (item.chgPct?.toDouble() ?: 0.0)*100) + "%"

                // Positive change uses the same colour as "持仓" below, zero uses the neutral colour
                // and negative uses the same colour as "空仓". A null chgPct counts as zero.
                if((item.chgPct?.toDouble() ?: 0.0)  > 0) {
                    view.findViewById<TextView>(R.id.tv_zxj).setTextColor(Color.parseColor("#E6353A"))
                    view.findViewById<TextView>(R.id.tv_zdf).setTextColor(Color.parseColor("#E6353A"))
                }else if((item.chgPct?.toDouble() ?: 0.0) == 0.0) {
                    view.findViewById<TextView>(R.id.tv_zxj).setTextColor(Color.parseColor("#272E38"))
                    view.findViewById<TextView>(R.id.tv_zdf).setTextColor(Color.parseColor("#272E38"))
                }else if((item.chgPct?.toDouble() ?: 0.0)  < 0) {
                    view.findViewById<TextView>(R.id.tv_zxj).setTextColor(Color.parseColor("#2CA93F"))
                    view.findViewById<TextView>(R.id.tv_zdf).setTextColor(Color.parseColor("#2CA93F"))
                }
            }

            // These values are assigned as they are, with no "--" fallback, unlike the decision
            // and signal time cells.
            view.findViewById<TextView>(R.id.tv_gj5).text = item.sharePriceActive5
            view.findViewById<TextView>(R.id.tv_gj13).text = item.sharePriceActive13
            view.findViewById<TextView>(R.id.tv_gj34).text = item.sharePriceActive34
            view.findViewById<TextView>(R.id.tv_gj55).text = item.sharePriceActive55

            view.findViewById<TextView>(R.id.tv_ggld).text = item.ozStockInRotation
            // Only the rotation status inside the parentheses is coloured. It takes the "轮动"
            // colour when it equals "轮动" and the plain text colour otherwise, so "X" with "轮动"
            // renders as X(轮动) with the status highlighted.
            val zqldStr = if(item.warZoneInRotation == "轮动") item.warZoneName + "(" + "<font color='#E6353A'>" + item.warZoneInRotation + "</font>" + ")" else item.warZoneName + "(" + "<font color='#323232'>" + item.warZoneInRotation + "</font>" + ")"
            view.findViewById<TextView>(R.id.tv_zqld).text = Html.fromHtml(zqldStr)

            val hyldStr = if (item.industryInRotation == "轮动") item.industryName + "(" + "<font color='#E6353A'>" + item.industryInRotation + "</font>" + ")" else item.industryName + "(" + "<font color='#323232'>" + item.industryInRotation + "</font>" + ")"
            view.findViewById<TextView>(R.id.tv_hyld).text = Html.fromHtml(hyldStr)

            if(item.ozStockInRotation == "轮动") {
                view.findViewById<TextView>(R.id.tv_ggld).setTextColor(Color.parseColor("#E6353A"))
            }else {
                view.findViewById<TextView>(R.id.tv_ggld).setTextColor(Color.parseColor("#323232"))
            }


            // The length is taken from the rendered text after the tags are stripped, and it
            // includes the parentheses. "AB" with "轮动" gives "AB(轮动)", which is six characters, so
            // the size drops to 8sp.
            if(view.findViewById<TextView>(R.id.tv_zqld).text.length > 5) {
                view.findViewById<TextView>(R.id.tv_zqld).setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
            }else {
                view.findViewById<TextView>(R.id.tv_zqld).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            }

            // Same length rule as the cell above, but long industry text only shrinks to 12sp.
            if(view.findViewById<TextView>(R.id.tv_hyld).text.length > 5) {
                view.findViewById<TextView>(R.id.tv_hyld).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }else {
                view.findViewById<TextView>(R.id.tv_hyld).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            }


            if(item.signalTime != null && item.signalTime != "") {
                view.findViewById<TextView>(R.id.tv_xhsj).text = item.signalTime
            }else {
                view.findViewById<TextView>(R.id.tv_xhsj).text = "--"
            }

            // "持仓" is red and "空仓" is green. Any other value gets the neutral colour.
            if(item.tripleLocksDecisionMaking == "持仓") {
                view.findViewById<TextView>(R.id.tv_sbs).setTextColor(Color.parseColor("#E6353A"))
            }else if(item.tripleLocksDecisionMaking == "空仓") {
                view.findViewById<TextView>(R.id.tv_sbs).setTextColor(Color.parseColor("#2CA93F"))
            }else {
                view.findViewById<TextView>(R.id.tv_sbs).setTextColor(Color.parseColor("#272E38"))
            }
        }
    }

}
