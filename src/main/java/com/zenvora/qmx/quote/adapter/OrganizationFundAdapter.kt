/*
 * Binds rank-list rows, which must be OrganizationBean, to the fund layout showing market value,
 * holding count, profit, net inflow and a day count. The last three values are coloured by sign
 * through ColorService. Tapping a row routes to the organization page with the bean attached as
 * "data".
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.OrganizationBean
import com.zenvora.qmx.quote.R

class OrganizationFundAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_organization_fund_view) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        // The cast throws ClassCastException if the list holds any other IRankTabList type.
        val bean = item as OrganizationBean
        itemView.apply {
            findViewById<TextView>(R.id.tv_hold_fund).text = bean.marketValue.unitTool("")
            findViewById<TextView>(R.id.tv_count).text = bean.holdNum.toString()
            findViewById<TextView>(R.id.tv_profit).apply {
                text = bean.profitValue.unitTool("")
                setTextColor(ColorService.getProfitOrLossColor(bean.profitValue))
            }
            findViewById<TextView>(R.id.tv_buy).apply {
                text = bean.fundNetInflow.unitTool("")
                setTextColor(ColorService.getProfitOrLossColor(bean.fundNetInflow))
            }
            findViewById<TextView>(R.id.tv_day).apply {
                // toInt truncates toward zero, so 3.7 is shown as "3", but the colour still uses
                // the unrounded value.
                text = bean.conAccDay.toInt().toString()
                setTextColor(ColorService.getProfitOrLossColor(bean.conAccDay))
            }
            setOnClickListener {
                // The bean travels as a Serializable extra under the key "data".
                ARouter.getInstance().build("/stock/bxzj_organization").withSerializable("data", bean).navigation()
            }
        }

    }
}
