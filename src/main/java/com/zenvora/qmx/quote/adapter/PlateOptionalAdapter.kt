/*
 * Binds rows of watched blocks from PlateStock items into columns: change, speed, leading stock,
 * counts of rising, falling and limit-moving members, turnover rate, volume, traded amount and 5,
 * 10 and 20 day changes. Most columns are written by the setPlate* extensions on TextView; the
 * change column prefers the live quote when one is attached. A tap opens the block's quote detail
 * through themeId.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.PlateStock
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.computeZDF
import com.zenvora.socket.util.getPlateTradeAmount
import com.zenvora.socket.util.getTradeVolume
import com.zenvora.socket.util.setPlate10DayZF
import com.zenvora.socket.util.setPlate20DayZF
import com.zenvora.socket.util.setPlate5DayZF
import com.zenvora.socket.util.setPlateHSL
import com.zenvora.socket.util.setPlateZDF
import com.zenvora.socket.util.setPlateZS

class PlateOptionalAdapter :
    BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_plate_optional) {
    /**
     * Registers ll_content for child long clicks once, when the adapter is built.
     */
    init {
        addChildLongClickViewIds(R.id.ll_content)
    }
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        // Every item must be a PlateStock; any other IRankTabList makes this cast throw.
        val stock = item as PlateStock

        val itemView = holder.itemView
        // With a live quote, the change text and colour come from that quote; without one,
        // setPlateZDF derives them from the PlateStock fields.
        if (stock.quote != null) {
            itemView.findViewById<TextView>(R.id.tv_zhang_die_fu).text =
                stock.quote?.let { it.computeZDF(true) }
            itemView.findViewById<TextView>(R.id.tv_zhang_die_fu)
                .setTextColor(ColorService.getProfitOrLossColor(stock.quote?.getZd() ?: 0.00))
        } else {
            itemView.findViewById<TextView>(R.id.tv_zhang_die_fu).setPlateZDF(stock)
        }
        itemView.findViewById<TextView>(R.id.tv_zhang_su).setPlateZS(stock)
        itemView.findViewById<TextView>(R.id.tv_ling_zhang_ge_gu).text = stock.stockName
        itemView.findViewById<TextView>(R.id.tv_zhang_jia_shu).text = stock.upCount.toString()
        itemView.findViewById<TextView>(R.id.tv_die_jia_shu).text = stock.downCount.toString()
        itemView.findViewById<TextView>(R.id.tv_zhang_ting_jia_shu).text =
            stock.upLimitCount.toString()
        itemView.findViewById<TextView>(R.id.tv_die_ting_jia_shu).text =
            stock.downLimitCount.toString()
        itemView.findViewById<TextView>(R.id.tv_huan_shou_lv).setPlateHSL(stock)
        // The volume and traded amount are turned into strings before formatting, so these helpers
        // parse text, not numbers.
        itemView.findViewById<TextView>(R.id.tv_cheng_jiao_liang).text =
            getTradeVolume(stock.volume.toString())
        itemView.findViewById<TextView>(R.id.tv_cheng_jiao_e).text =
            getPlateTradeAmount(stock.value.toString())
        itemView.findViewById<TextView>(R.id.tv_5day_zhang_fu).setPlate5DayZF(stock)
        itemView.findViewById<TextView>(R.id.tv_10day_zhang_fu).setPlate10DayZF(stock)
        itemView.findViewById<TextView>(R.id.tv_20day_zhang_fu).setPlate20DayZF(stock)

        addChildLongClickViewIds(R.id.ll_content)
        itemView.setOnClickListener {
            var code = stock.themeId
            // Unlike the other adapters, a null themeId stays null, and the empty check below then
            // skips navigation; an id such as "12" becomes "BK.12".
            code = if (code == null || code.contains("BK")) code else "BK.$code"
            if (!code.isNullOrEmpty()) {
                it.gotoQuoteDetail(code, stock.themeName)
            }

        }
    }
}
