/*
 * Binds rows of OrganizationBean. The string in type chooses which of three figures
 * (fundNetInflow, conAccDay, profitValue) leads in columns tv_profit, tv_buy and tv_day, and it
 * also sets their widths. Each bind casts the item and writes market value and hold count. It then
 * rearranges the three varying columns with their widths and colors, and sets a click that routes
 * to "/stock/bxzj_organization" with the bean under "data". The caller must set type before rows
 * are bound.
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

class OrgAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_org_view) {

    /**
     * Read from the adapter's context the first time convert uses it, then kept for every later
     * row. In every branch, the column that shows profitValue gets this width.
     */
    private val normalWidth: Int by lazy {
        context.resources.getDimension(R.dimen.rank_type).toInt()
    }
    /**
     * Width for the two columns that do not show profitValue.
     */
    private val largeWidth: Int by lazy {
        context.resources.getDimension(R.dimen.rank_type_large).toInt()
    }

    /**
     * Read on each bind; setting it does not notify the adapter. Only "fundNetInflow", "conAccDay"
     * and "profitValue" have branches. Any other value, including the initial empty string, leaves
     * the three varying columns untouched, so a recycled row keeps its previous text, width and
     * color.
     */
    var type = ""

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        val itemView = holder.itemView
        // Throws ClassCastException for any other IRankTabList. After this cast, item is
        // smart-cast too, so later lines read bean fields straight from item.
        val itemData = item as OrganizationBean
        itemView.findViewById<TextView>(R.id.tv_hold_fund).text =
            itemData.marketValue.unitTool("")
        itemView.findViewById<TextView>(R.id.tv_count).text = item.holdNum.toString()

        // Each branch sets text, color and width on all three columns. For example, "conAccDay"
        // puts conAccDay, fundNetInflow and profitValue into tv_profit, tv_buy and tv_day at
        // large, large and normal width.
        when (type) {
            "fundNetInflow" -> {
                (itemView.findViewById<TextView>(R.id.tv_profit)
                    .layoutParams as LinearLayout.LayoutParams).apply {
                    // The width is written into the view's existing params, and the cast requires
                    // a LinearLayout parent.
                    width = largeWidth
                }
                (itemView.findViewById<TextView>(R.id.tv_buy).layoutParams as LinearLayout.LayoutParams).apply {
                    width = normalWidth
                }
                (itemView.findViewById<TextView>(R.id.tv_day).layoutParams as LinearLayout.LayoutParams).apply {
                    width = largeWidth
                }
                itemView.findViewById<TextView>(R.id.tv_profit).text =
                    item.fundNetInflow.unitTool("")
                itemView.findViewById<TextView>(R.id.tv_profit)
                    .setTextColor(ColorService.getProfitOrLossColor(item.fundNetInflow))
                itemView.findViewById<TextView>(R.id.tv_buy).text = item.profitValue.unitTool("")
                itemView.findViewById<TextView>(R.id.tv_buy)
                    .setTextColor(ColorService.getProfitOrLossColor(item.profitValue))
                // conAccDay goes through toInt() rather than unitTool("") like the other two
                // figures.
                itemView.findViewById<TextView>(R.id.tv_day).text =
                    item.conAccDay.toInt().toString()
                itemView.findViewById<TextView>(R.id.tv_day)
                    .setTextColor(ColorService.getProfitOrLossColor(item.conAccDay))

            }
            "conAccDay" -> {
                (itemView.findViewById<TextView>(R.id.tv_profit)
                    .layoutParams as LinearLayout.LayoutParams).apply {
                    width = largeWidth
                }
                (itemView.findViewById<TextView>(R.id.tv_buy).layoutParams as LinearLayout.LayoutParams).apply {
                    width = largeWidth
                }
                (itemView.findViewById<TextView>(R.id.tv_day).layoutParams as LinearLayout.LayoutParams).apply {
                    width = normalWidth
                }
                itemView.findViewById<TextView>(R.id.tv_profit).text =
                    item.conAccDay.toInt().toString()
                itemView.findViewById<TextView>(R.id.tv_profit)
                    .setTextColor(ColorService.getProfitOrLossColor(item.conAccDay))
                itemView.findViewById<TextView>(R.id.tv_buy).text =
                    item.fundNetInflow.unitTool("")
                itemView.findViewById<TextView>(R.id.tv_buy)
                    .setTextColor(ColorService.getProfitOrLossColor(item.fundNetInflow))
                itemView.findViewById<TextView>(R.id.tv_day).text = item.profitValue.unitTool("")
                itemView.findViewById<TextView>(R.id.tv_day)
                    .setTextColor(ColorService.getProfitOrLossColor(item.profitValue))


            }
            "profitValue" -> {

                (itemView.findViewById<TextView>(R.id.tv_profit)
                    .layoutParams as LinearLayout.LayoutParams).apply {
                    width = normalWidth
                }
                (itemView.findViewById<TextView>(R.id.tv_buy).layoutParams as LinearLayout.LayoutParams).apply {
                    width = largeWidth
                }
                (itemView.findViewById<TextView>(R.id.tv_day).layoutParams as LinearLayout.LayoutParams).apply {
                    width = largeWidth
                }
                itemView.findViewById<TextView>(R.id.tv_profit).text =
                    item.profitValue.unitTool("")
                itemView.findViewById<TextView>(R.id.tv_profit)
                    .setTextColor(ColorService.getProfitOrLossColor(item.profitValue))
                itemView.findViewById<TextView>(R.id.tv_buy).text =
                    item.fundNetInflow.unitTool("")
                itemView.findViewById<TextView>(R.id.tv_buy)
                    .setTextColor(ColorService.getProfitOrLossColor(item.fundNetInflow))
                itemView.findViewById<TextView>(R.id.tv_day).text =
                    item.conAccDay.toInt().toString()
                itemView.findViewById<TextView>(R.id.tv_day)
                    .setTextColor(ColorService.getProfitOrLossColor(item.conAccDay))
            }


        }

        // Reassigned on every bind, so a recycled row routes with the bean it now holds. The
        // Serializable cast throws for a bean that is not serializable.
        itemView.setOnClickListener {
            ARouter.getInstance().build("/stock/bxzj_organization")
                .withSerializable("data", itemData as Serializable)
                .navigation()
        }

    }
}
