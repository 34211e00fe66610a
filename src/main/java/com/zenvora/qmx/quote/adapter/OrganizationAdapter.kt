/*
 * Binds rows of OrganizationBean, where an int type set through setType rearranges profitValue,
 * fundNetInflow and conAccDay across tv_profit, tv_buy and tv_day. The arrangements match
 * OrgAdapter's string keys: 0 leads with profitValue, 1 with fundNetInflow and 2 with conAccDay.
 * Unlike OrgAdapter, widths come from rank_type and rank_type_middle_large, and they are looked up
 * from resources on every bind rather than cached. setType rebinds the whole list, so a new
 * arrangement reaches every visible row at once.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.OrganizationBean
import com.zenvora.qmx.quote.R
import java.io.Serializable

class OrganizationAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_organization_view) {
    /**
     * Starts at 0. Only 0, 1 and 2 have branches, so any other value leaves the three varying
     * columns as a recycled row last showed them.
     */
    private var type=0


    /**
     * Writes market value and hold count first, then the branch for type, then the click route.
     * Each branch sets text, color and width on all three varying columns.
     */
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        val itemData = item as OrganizationBean
        itemView.findViewById<TextView>(R.id.tv_hold_fund).text = itemData.marketValue.unitTool("")
        itemView.findViewById<TextView>(R.id.tv_count).text = item.holdNum.toString()

        // In every branch, the column holding profitValue gets rank_type width and the other two
        // get rank_type_middle_large. For example, type 2 puts conAccDay, fundNetInflow and
        // profitValue into tv_profit, tv_buy and tv_day at middle_large, middle_large and
        // rank_type width.
        when(type){
            0 -> {

                itemView.findViewById<TextView>(R.id.tv_profit).text = itemData.profitValue.unitTool("")
                // The cast requires a LinearLayout parent, and the width is set on the existing
                // params object.
                itemView.findViewById<TextView>(R.id.tv_profit).layoutParams.let {
                    (it as LinearLayout.LayoutParams).width = itemView.context.resources.getDimension(R.dimen.rank_type).toInt()
                }

                itemView.findViewById<TextView>(R.id.tv_profit)
                    .setTextColor(ColorService.getProfitOrLossColor(item.profitValue))
                itemView.findViewById<TextView>(R.id.tv_buy).text = item.fundNetInflow.unitTool("")
                itemView.findViewById<TextView>(R.id.tv_buy).layoutParams.let {
                    (it as LinearLayout.LayoutParams).width = itemView.context.resources.getDimension(R.dimen.rank_type_middle_large).toInt()

                }

                itemView.findViewById<TextView>(R.id.tv_buy)
                    .setTextColor(ColorService.getProfitOrLossColor(item.fundNetInflow))
                // conAccDay is shown through toInt() while the other two figures go through
                // unitTool("").
                itemView.findViewById<TextView>(R.id.tv_day).text = item.conAccDay.toInt().toString()
                itemView.findViewById<TextView>(R.id.tv_day)
                    .setTextColor(ColorService.getProfitOrLossColor(item.conAccDay))

                itemView.findViewById<TextView>(R.id.tv_day).layoutParams.let {
                    (it as LinearLayout.LayoutParams).width = itemView.context.resources.getDimension(R.dimen.rank_type_middle_large).toInt()
                }
                itemView.findViewById<TextView>(R.id.tv_day)
                    .setTextColor(ColorService.getProfitOrLossColor(item.conAccDay))
            }
            1 -> {

                itemView.findViewById<TextView>(R.id.tv_profit).text = item.fundNetInflow.unitTool("")
                itemView.findViewById<TextView>(R.id.tv_profit)
                    .setTextColor(ColorService.getProfitOrLossColor(item.fundNetInflow))
                itemView.findViewById<TextView>(R.id.tv_profit).layoutParams.let {
                    (it as LinearLayout.LayoutParams).width = itemView.context.resources.getDimension(R.dimen.rank_type_middle_large).toInt()
                }

                itemView.findViewById<TextView>(R.id.tv_buy).text = item.profitValue.unitTool("")
                itemView.findViewById<TextView>(R.id.tv_buy).layoutParams.let {
                    (it as LinearLayout.LayoutParams).width = itemView.context.resources.getDimension(R.dimen.rank_type).toInt()
                }
                itemView.findViewById<TextView>(R.id.tv_buy)
                    .setTextColor(ColorService.getProfitOrLossColor(item.profitValue))
                itemView.findViewById<TextView>(R.id.tv_day).text = item.conAccDay.toInt().toString()
                itemView.findViewById<TextView>(R.id.tv_day)
                    .setTextColor(ColorService.getProfitOrLossColor(item.conAccDay))
                itemView.findViewById<TextView>(R.id.tv_day).layoutParams.let {
                    (it as LinearLayout.LayoutParams).width = itemView.context.resources.getDimension(R.dimen.rank_type_middle_large).toInt()
                }
            }

            2 -> {


                itemView.findViewById<TextView>(R.id.tv_profit).text = item.conAccDay.toInt().toString()
                itemView.findViewById<TextView>(R.id.tv_profit)
                    .setTextColor(ColorService.getProfitOrLossColor(item.conAccDay))
                itemView.findViewById<TextView>(R.id.tv_profit).layoutParams.let {
                    (it as LinearLayout.LayoutParams).width = itemView.context.resources.getDimension(R.dimen.rank_type_middle_large).toInt()
                }

                itemView.findViewById<TextView>(R.id.tv_buy).text = item.fundNetInflow.unitTool("")
                itemView.findViewById<TextView>(R.id.tv_buy)
                    .setTextColor(ColorService.getProfitOrLossColor(item.fundNetInflow))
                itemView.findViewById<TextView>(R.id.tv_buy).layoutParams.let {
                    (it as LinearLayout.LayoutParams).width = itemView.context.resources.getDimension(R.dimen.rank_type_middle_large).toInt()
                }

                itemView.findViewById<TextView>(R.id.tv_day).text = item.profitValue.unitTool("")
                itemView.findViewById<TextView>(R.id.tv_day)
                    .setTextColor(ColorService.getProfitOrLossColor(item.profitValue))
                itemView.findViewById<TextView>(R.id.tv_day).layoutParams.let {
                    (it as LinearLayout.LayoutParams).width = itemView.context.resources.getDimension(R.dimen.rank_type).toInt()
                }
            }
        }

        // Reassigned on each bind, so the route carries the bean this row now holds. The
        // Serializable cast throws for a bean that is not serializable.
        itemView.setOnClickListener {
            ARouter.getInstance().build("/stock/bxzj_organization")
                .withSerializable("data", itemData as Serializable)
                .navigation()
        }
    }

    /**
     * Stores any value, including ones with no branch. It then calls notifyDataSetChanged, which
     * rebinds every row even when the value has not changed.
     */
    fun setType(type :Int){
        this.type = type
        notifyDataSetChanged()
    }
}
