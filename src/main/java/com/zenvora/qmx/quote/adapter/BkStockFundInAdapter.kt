/*
 * Binds one ThemeStockRank per row. Each row shows the name, the code without its first three
 * characters, and the net buy and change percentage for the period chosen by type. Both numbers
 * are coloured by sign through ColorService. Tapping a row opens the detail screen with the code
 * and name.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoBxzjDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.ThemeStockRank
import com.zenvora.qmx.quote.R

class BkStockFundInAdapter : BaseQuickAdapter<ThemeStockRank, BaseViewHolder>(R.layout.item_fund_in_stock) {

    /**
     * Callers set type to a value from 0 to 3. Any other value leaves both figures at 0.
     */
    var type = 0

    // 资金 净买入 0-当日资金,1-5日资金,2-10日资金,3-20日资金
    // 涨跌幅 近1日涨跌幅 0-当日涨幅,1-5日涨幅,2-10日涨幅,3-20日涨幅

    override fun convert(holder: BaseViewHolder, item: ThemeStockRank) {

        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_stock_name).text = item.name
        // Drops the first three characters, for example "SH.600000" becomes "600000". A null code
        // yields null text.
        itemView.findViewById<TextView>(R.id.tv_code).text = item.code?.subSequence(3, item.code?.length ?: 0)

        // Starts at 0, which is what shows when type matches no branch.
        var netBuy = 0F
        when (type) {
            0 -> {
                netBuy = item.fundNetBuy
            }
            1 -> {
                netBuy = item.fundNetBuy5
            }
            2 -> {
                netBuy = item.fundNetBuy10
            }
            3 -> {
                netBuy = item.fundNetBuy20
            }
        }
        var zdf = 0F
        // Uses the same type index as the net buy, so both columns always describe one period.
        when (type) {
            0 -> {
                zdf = item.chgPct
            }
            1 -> {
                zdf = item.chgPct5
            }
            2 -> {
                zdf = item.chgPct10
            }
            3 -> {
                zdf = item.chgPct20
            }
        }
        itemView.findViewById<TextView>(R.id.tv_zl).text = netBuy.unitTool("")
        itemView.findViewById<TextView>(R.id.tv_zl).setTextColor(ColorService.getProfitOrLossColor(netBuy))
        // The change value is scaled by 100 before formatting, for example 0.0325 becomes 3.25.
        // The colour check uses the unscaled value, which has the same sign.
        itemView.findViewById<TextView>(R.id.tv_zdf).text = (zdf * 100).addPercentWitoutFlag()
        itemView.findViewById<TextView>(R.id.tv_zdf).setTextColor(ColorService.getProfitOrLossColor(zdf))


        itemView.setOnClickListener {
            it.gotoBxzjDetail(item.code,item.name)
        }
    }
}
