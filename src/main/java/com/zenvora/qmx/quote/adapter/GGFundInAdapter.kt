/*
 * Fills one row per FundInStock: the name, the code with its first three characters cut off, the
 * net buy formatted by unitTool, and the change percent, each coloured by sign. The full convert
 * binds everything and sets a click that opens the detail page for this code and name. The payload
 * convert only refreshes tv_zdf from the live quote, so the other fields keep their earlier values
 * on partial updates.
 */
package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoBxzjDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.FundInStock
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.item_fund_in_stock.view.*

/**
 * 北向资金流入股票列表项适配器
 */
class GGFundInAdapter : BaseQuickAdapter<FundInStock, BaseViewHolder>(R.layout.item_fund_in_stock) {

    companion object {
        const val GG_QUOTE = 10
    }

    override fun convert(holder: BaseViewHolder, item: FundInStock) {
        holder.itemView.apply {
            tv_stock_name.text = item.name
            //标签判断
            tv_code.goneElseShow {
                // This is true only when the code contains "BK", and a null code gives false.
                item.code?.contains("BK") ?: false
            }
            //去掉代码前缀
            tv_code.text=item.code?.subSequence(3,item.code?.length?:0)

            tv_zl.text = item.fundNetBuy.unitTool("")
            // A net buy of exactly 0 fails the > 0 test, so it gets the same colour as a negative
            // value.
            tv_zl.setTextColor(ColorService.getProfitOrLossColor(item.fundNetBuy > 0f))
            // The ratio is multiplied by 100 before formatting, so 0.0123 becomes 1.23. A null
            // chgPct leaves the text null.
            tv_zdf.text = item.chgPct?.let { (it * 100).addPercentWitoutFlag() }
            // A null chgPct is coloured as 0.0.
            tv_zdf.setTextColor(ColorService.getProfitOrLossColor(item.chgPct ?: 0.0))

            item.quote?.let {
                // This runs after the chgPct text is set, so when a quote is present its value
                // replaces that text.
                tv_zdf.setZDF(it)
            }

            setOnClickListener {
                it.gotoBxzjDetail(item.code, item.name)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: FundInStock, payloads: List<Any>) {
        holder.itemView.apply {
            item.quote?.let {
                tv_zdf.setZDF(it)
            }
        }
    }

}
