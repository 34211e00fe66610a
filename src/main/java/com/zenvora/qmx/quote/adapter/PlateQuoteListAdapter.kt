/*
 * Binds plate ranking rows through two paths: the full convert fills every column from a
 * PlateStock, and the payload convert rewrites only the columns driven by the live quote. Both
 * paths cast the item to PlateStock, so every item in the list must be one. The full pass first
 * writes "--" placeholders to the quote-driven views so a recycled row never keeps old values,
 * then lets a non-null quote overwrite them. Tapping a row opens the detail screen for the plate's
 * theme id.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.PlateStock
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.computeZDF
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.getTradeVolum
import kotlinx.android.synthetic.main.item_plate_quote_list_view.view.*

class PlateQuoteListAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_plate_quote_list_view) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.run {
            // Any IRankTabList that is not a PlateStock fails here with a ClassCastException.
            val stock = item as PlateStock
            // Stored values are fractions scaled by 100 before formatting, so 0.0123 becomes 1.23
            // before addPercent, and null shows "--". The color is chosen from the unscaled value,
            // with null treated as zero.
            tv_zs.text = (stock.risingFaster?.times(100))?.addPercent() ?: "--"
            tv_zs.setTextColor(ColorService.getProfitOrLossColor(stock.risingFaster ?: 0.0))
            tv_zdf.text = "--"
            tv_zdf.setTextColor(ColorService.getProfitOrLossColor(0.0))
            tv_deal_hand.text = "--"
            tv_deal_num.text = "--"
            // Without a quote the placeholders above stay. With one, these four views get the same
            // values the payload convert writes.
            stock.quote?.run {
                tv_zdf.text = this.computeZDF(true)
                tv_zdf.setTextColor(ColorService.getProfitOrLossColor(getZd()))
                tv_deal_hand.text = getTradeVolum()
                tv_deal_num.text = getTradeAmount()
            }
            tv_lzgg.text = stock.stockName
            tv_zjs.text = "${stock.upCount}"
            tv_djs.text = "${stock.downCount}"
            tv_ztjs.text = "${stock.upLimitCount}"
            tv_dtjs.text = "${stock.downLimitCount}"
            tv_hs.text = (stock.turnoverRate?.times(100))?.addPercentWitoutFlag()
            tv_zf_5.text = (stock.chgPct5?.times(100))?.addPercent() ?: "--"
            tv_zf_10.text = (stock.chgPct10?.times(100))?.addPercent() ?: "--"
            tv_zf_20.text = (stock.chgPct20?.times(100))?.addPercent() ?: "--"
            tv_zf_5.setTextColor(ColorService.getProfitOrLossColor(stock.chgPct5 ?: 0f))
            tv_zf_10.setTextColor(ColorService.getProfitOrLossColor(stock.chgPct10 ?: 0f))
            tv_zf_20.setTextColor(ColorService.getProfitOrLossColor(stock.chgPct20 ?: 0f))

            // Null shows "--" and is colored as zero. The same pattern repeats for each
            // main-inflow column below.
            tv_zjjlr.text = stock.netInflow?.unitTool("") ?: "--"
            tv_zjjlr.setTextColor(ColorService.getProfitOrLossColor(stock.netInflow ?: 0f))

            tv_zljlr.text = stock.netMainInflow?.unitTool("") ?: "--"
            tv_zljlr.setTextColor(
                ColorService.getProfitOrLossColor(
                    stock.netMainInflow ?: 0f
                )
            )

            tv_zljlr_3.text = stock.netMainInflow3?.unitTool("") ?: "--"
            tv_zljlr_3.setTextColor(
                ColorService.getProfitOrLossColor(
                    stock.netMainInflow3
                        ?: 0f
                )
            )

            tv_zljlr_5.text = stock.netMainInflow5?.unitTool("") ?: "--"
            tv_zljlr_5.setTextColor(
                ColorService.getProfitOrLossColor(
                    stock.netMainInflow5
                        ?: 0f
                )
            )

            tv_zljlr_10.text = stock.netMainInflow10?.unitTool("") ?: "--"
            tv_zljlr_10.setTextColor(
                ColorService.getProfitOrLossColor(
                    stock.netMainInflow10
                        ?: 0f
                )
            )

            tv_zljlr_20.text = stock.netMainInflow20?.unitTool("") ?: "--"
            tv_zljlr_20.setTextColor(
                ColorService.getProfitOrLossColor
                    (stock.netMainInflow20 ?: 0f)
            )

            setOnClickListener {
                val themeId = stock.themeId

                // Plate ids are prefixed with "BK." unless they already carry it
                val themeSzId =
                    themeId?.let {
                        if (it.contains("BK")) {
                            it
                        } else {
                            "BK.$themeId"
                        }
                    }
                // A null themeId gives a null id and an empty one gives an empty id. Both skip
                // navigation, so tapping the row then does nothing.
                if (!themeSzId.isNullOrEmpty()) {
                    gotoQuoteDetail(themeSzId, stock.themeName)
                }
            }
        }
    }

    // BaseQuickAdapter calls this when an item changes with a payload. The payload contents are
    // ignored, only quote-driven views are rewritten, and with a null quote the row is left
    // exactly as it was.
    override fun convert(holder: BaseViewHolder, item: IRankTabList, payloads: List<Any>) {
        holder.itemView.run {
            val stock = item as PlateStock

            stock.quote?.run {
                tv_zdf.text = this.computeZDF(true)
                tv_zdf.setTextColor(ColorService.getProfitOrLossColor(getZd()))

                tv_deal_hand.text = getTradeVolum()
                tv_deal_num.text = getTradeAmount()

                // Total inflow is taken from the live quote here, replacing the stored
                // stock.netInflow shown by the full convert.
                val zjjlr = getNetInflowVal()
                tv_zjjlr.text = zjjlr.unitTool("")
                tv_zjjlr.setTextColor(ColorService.getProfitOrLossColor(zjjlr))

                // Today's main inflow is the sum of the super, large and middle order values. Each
                // multi-day column below adds it to the stored PlateStock field numbered one less
                // than the view's suffix. For example, zljlr 100 plus netMainInflow2 300 shows 400
                // in tv_zljlr_3.
                val zljlr = getSuperOrderVal() + getLargeOrderVal() + getMiddleOrderVal()
                tv_zljlr.text = zljlr.unitTool("")
                tv_zljlr.setTextColor(ColorService.getProfitOrLossColor(zljlr))

                tv_zljlr_3.text = (zljlr + stock.netMainInflow2).unitTool("")
                tv_zljlr_3.setTextColor(ColorService.getProfitOrLossColor(zljlr + stock.netMainInflow2))

                tv_zljlr_5.text = (zljlr + stock.netMainInflow4).unitTool("")
                tv_zljlr_5.setTextColor(ColorService.getProfitOrLossColor(zljlr + stock.netMainInflow4))

                tv_zljlr_10.text = (zljlr + stock.netMainInflow9).unitTool("")
                tv_zljlr_10.setTextColor(ColorService.getProfitOrLossColor(zljlr + stock.netMainInflow9))

                tv_zljlr_20.text = (zljlr + stock.netMainInflow19).unitTool("")
                tv_zljlr_20.setTextColor(ColorService.getProfitOrLossColor(zljlr + stock.netMainInflow19))
            }
        }
    }
}
