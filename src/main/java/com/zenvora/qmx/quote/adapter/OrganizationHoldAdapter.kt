/*
 * Binds OrganizationBean rows exactly as the fund adapter does, using the same fields, sign
 * colouring and navigation, but inflates the hold layout instead. Every item must be an
 * OrganizationBean.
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

class OrganizationHoldAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_organization_hold_view) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        // Any other IRankTabList implementation reaching this adapter makes the cast throw.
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
                // The day count is truncated toward zero for display (for example, 5.9 shows "5"),
                // while its colour follows the raw value.
                text = bean.conAccDay.toInt().toString()
                setTextColor(ColorService.getProfitOrLossColor(bean.conAccDay))
            }
            setOnClickListener {
                // Opens the organization route and passes the whole bean as a Serializable extra
                // under "data".
                ARouter.getInstance().build("/stock/bxzj_organization").withSerializable("data", bean).navigation()
            }
        }

    }
}
