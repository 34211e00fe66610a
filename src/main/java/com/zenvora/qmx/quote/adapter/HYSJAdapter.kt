/*
 * Lists industries with a value and a proportion column. The type field picks whether both columns
 * come from the financing net-buy fields or from the sec net-sell fields.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.FormatUtil
import com.zenvora.http.bean.HYSJBean
import com.zenvora.qmx.quote.R

class HYSJAdapter : BaseQuickAdapter<HYSJBean, BaseViewHolder>(R.layout.item_hysj) {
    /**
     * This is read only inside convert, so rows already bound keep their old columns until they
     * are rebound after a change. Any value other than "finNetBuyVal" selects the sec fields.
     */
    var type = "finNetBuyVal"
    override fun convert(holder: BaseViewHolder, item: HYSJBean) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_name).text = item.industryName
            if (type == "finNetBuyVal") {
                findViewById<TextView>(R.id.tv_value).text = FormatUtil.unitTools(item.finNetBuyVal.toFloat())
                // The ratio is scaled by 100 before formatting, so 0.0345 is passed as 3.45.
                findViewById<TextView>(R.id.tv_proportion).text = FormatUtil.double2Str(item.finNetBuyValPercentageTurnover.times(100))
            } else {
                findViewById<TextView>(R.id.tv_value).text = FormatUtil.unitTools(item.secNetSellVol.toFloat())
                findViewById<TextView>(R.id.tv_proportion).text = FormatUtil.double2Str(item.secNetSellVolPercentageTurnover.times(100))
            }


        }
    }
}
