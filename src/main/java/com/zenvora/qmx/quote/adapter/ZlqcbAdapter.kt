/*
 * Binds stock rows from ZlqcbInfo in two passes. The full convert fills every cell and the click
 * handler. The payload overload, which BaseQuickAdapter calls for partial notifyItemChanged
 * updates, refreshes only the price and change cells from the live quote. isDare picks which pair
 * of inflow fields the full bind shows.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.round
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.ZlqcbInfo
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

class ZlqcbAdapter :
    BaseQuickAdapter<ZlqcbInfo, BaseViewHolder>(R.layout.item_zlqcb_view) {

    /**
     * Read only in the full convert, so changing it affects only rows bound after the change.
     */
    var isDare = false

    override fun convert(holder: BaseViewHolder, item: ZlqcbInfo) {

        holder.itemView.run {

            findViewById<TextView>(R.id.tv_stock_name).text = item.name
            // Drops the first three characters of code; code must be at least three characters
            // long or substring throws.
            findViewById<TextView>(R.id.tv_stock_id).text =
                item.code.substring(3)

            if (isDare) {

                // Pct fields are fractions: 0.0345 becomes 3.45 before addPercentWitoutFlag, while
                // the colour uses the raw value's sign, with null treated as 0.
                findViewById<TextView>(R.id.tv_zlzj_percent).text =
                    item.netInflowValDareToDiePct?.times(100)
                        ?.addPercentWitoutFlag() ?: "--"

                findViewById<TextView>(R.id.tv_zlzj_percent).setTextColor(
                    ColorService.getProfitOrLossColor(
                        item.netInflowValDareToDiePct ?: 0f
                    )
                )
                findViewById<TextView>(R.id.tv_zlzj_value).text =
                    item.netInflowValDareToDie?.unitTool("") ?: "--"

            } else {

                findViewById<TextView>(R.id.tv_zlzj_percent).text =
                    item.netInflowValMainForcePct?.times(100)
                        ?.addPercentWitoutFlag() ?: "--"
                findViewById<TextView>(R.id.tv_zlzj_percent).setTextColor(
                    ColorService.getProfitOrLossColor(
                        item.netInflowValMainForcePct ?: 0f
                    )
                )
                findViewById<TextView>(R.id.tv_zlzj_value).text =
                    item.netInflowValMainForce?.unitTool("") ?: "--"
            }
            findViewById<TextView>(R.id.tv_price).text =
                item.latestPrice?.round(2) ?: "--"

            findViewById<TextView>(R.id.tv_zdf).text =
                item.chgPct?.times(100)?.addPercent() ?: "--"
            findViewById<TextView>(R.id.tv_zdf).setTextColor(
                ColorService.getProfitOrLossColor(
                    item.chgPct ?: 0f
                )
            )

            // Price is coloured by chgPct, not by the price itself, so it matches the change cell.
            findViewById<TextView>(R.id.tv_price).setTextColor(
                ColorService.getProfitOrLossColor(
                    item.chgPct ?: 0f
                )
            )

            // Set on every bind; setOnClickListener replaces the previous listener, so a recycled
            // row opens the item it currently shows.
            setOnClickListener {
                it.gotoQuoteDetail(item.code, item.name)
            }
        }
    }


    /**
     * Ignores the payload contents; when quote is null nothing is redrawn, and the values from the
     * last full bind stay in place.
     */
    override fun convert(holder: BaseViewHolder, item: ZlqcbInfo, payloads: List<Any>) {

        holder.itemView.run {
            item.quote?.run {
                //设置股票价格
                findViewById<TextView>(R.id.tv_price).setLatestPrice(this)
                this@run.let {
                    findViewById<TextView>(R.id.tv_zdf).setZDF(it)
                }
            }

        }
    }

}
