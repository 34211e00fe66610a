/*
 * Renders block ranking rows, each showing a block name, a stock name and two change percentages,
 * and opens the block's quote detail when a row is tapped. The full bind in convert first writes
 * the change from chgPct, then setBkQuote and setStockQuote overwrite the change texts from the
 * live quote objects when they are present. The payload overload of convert reuses those two
 * setters, so a partial refresh redraws only one change column, picked by the TYPE_BK_QUOTE or
 * TYPE_STOCK_QUOTE string.
 */
package com.zenvora.qmx.quote.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.addPercent
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.BlockRankData
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.computeZDF

class PlateAdapter : BaseQuickAdapter<BlockRankData, BaseViewHolder>(R.layout.item_plate_view) {

    /**
     * These values are the payload keys the payload overload of convert matches on; a notifier
     * must pass exactly one of these strings.
     */
    companion object {
        const val TYPE_BK_QUOTE = "BK"
        const val TYPE_STOCK_QUOTE = "STOCK"

    }

    override fun convert(holder: BaseViewHolder, item: BlockRankData) {
        val rootView = holder.itemView
        val group = rootView.findViewById<Group>(R.id.group_item)
        group.showElseGone { item != null }
        val moreTv = rootView.findViewById<TextView>(R.id.tv_more)
        moreTv.showElseGone { item == null }
        item?.apply {
            rootView.findViewById<TextView>(R.id.tv_plate).text = qmxBkName
            rootView.findViewById<TextView>(R.id.tv_stock_name).text = stockName
            // A missing chgPct is shown as zero. The value is multiplied by 100 for the text, so a
            // fraction such as 0.0123 goes to addPercent as 1.23, while the colour is chosen from
            // the unscaled value.
            val bkZF = chgPct ?: 0.00
            rootView.findViewById<TextView>(R.id.tv_plate_zdf).text = (bkZF * 100).addPercent()
            rootView.findViewById<TextView>(R.id.tv_plate_zdf)
                .setTextColor(ColorService.getProfitOrLossColor(bkZF))

            rootView.setOnClickListener {
                // Ids that already contain "BK" are used as they are, and the others get the "BK."
                // prefix, so "881" becomes "BK.881".
                val code = if (bkId?.contains("BK") == true) bkId else "BK.$bkId"
                if (!code.isNullOrEmpty()) {
                    it.gotoQuoteDetail(code, qmxBkName)
                }
            }

        }
        // Runs after the static fields, so a present bkquote replaces the chgPct-based text and
        // colour written above.
        setBkQuote(rootView, item)
        setStockQuote(rootView, item)

    }

    /**
     * Does nothing when the row has no quote, which leaves the stock change text as the layout or
     * an earlier bind left it.
     */
    private fun setStockQuote(rootView: View, item: BlockRankData?) {
        item?.quote?.apply {
            rootView.findViewById<TextView>(R.id.tv_stock_zdf).text = computeZDF()
            rootView.findViewById<TextView>(R.id.tv_stock_zdf)
                .setTextColor(ColorService.getProfitOrLossColor(this.getZd()))

        }
    }

    private fun setBkQuote(rootView: View, item: BlockRankData?) {
        item?.bkquote?.apply {
            rootView.findViewById<TextView>(R.id.tv_plate_zdf).text = computeZDF()
            rootView.findViewById<TextView>(R.id.tv_plate_zdf)
                .setTextColor(ColorService.getProfitOrLossColor(this.getZd()))

        }

    }

    /**
     * Each payload must be a String; strings other than the two keys are ignored, so the row keeps
     * its current views.
     */
    override fun convert(holder: BaseViewHolder, item: BlockRankData, payloads: List<Any>) {

        payloads.forEach {
            when (it as String) {
                TYPE_BK_QUOTE -> {
                    setBkQuote(holder.itemView, item)
                }
                TYPE_STOCK_QUOTE -> {
                    setStockQuote(holder.itemView, item)
                }
            }

        }
    }


}
