/*
 * Each row shows the stock name and theme on the left and, on the right, a horizontal nested list
 * of five text cells. The cells are in fixed order: decrease strength, reduction cost, trade day,
 * last price and change percent. The last two are coloured by the sign of the quote's getZd(), and
 * a missing quote gives the colour for 0.0 and an empty change cell. Tapping the row or any cell
 * calls toDetailPage, which uses ARouter to open "/stock/search_result_ggcg" with the row's name
 * as companyName.
 */
package com.zenvora.qmx.quote.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.design.ColorService
import com.zenvora.http.bean.ManagerPositionInfo
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.computeZDF
import kotlinx.android.synthetic.main.item_smdt_content.view.*

/**
 * 高管减仓个股动态明细内容适配器
 */
class GGJCContentAdapter :
        BaseFormQuickAdapter<ManagerPositionInfo, BaseViewHolder>(R.layout.item_smdt_content) {

    override fun convert(holder: BaseViewHolder, item: ManagerPositionInfo) {
        holder.itemView.apply {

            //设置股票名称
            tv_stock_name.text = item.name
            //设置股票id
            tv_stock_id.text = item.theme
            //设置股票价格及涨跌幅

            val profitOrLossColor: Int = ColorService.getProfitOrLossColor(item.quote?.getZd() ?: 0.0)

            // A new layout manager and a new GGJCRightScrollAdapter are created on every bind.
            // They replace whatever a recycled view held for its previous row.
            val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            rv_item_right.layoutManager = layoutManager
            rv_item_right.setHasFixedSize(true)
            val list: ArrayList<RightScrollTextInfo> = arrayListOf()
            list.add(RightScrollTextInfo(item.getDecreaseStrength_2()))
            list.add(RightScrollTextInfo(item.getToDecreaseTheCost_2()))
            list.add(RightScrollTextInfo(item.tradeDay_2))
            // Only the price and change cells get profitOrLossColor, while the first three use
            // RightScrollTextInfo's one-argument form.
            list.add(RightScrollTextInfo(item.lastPrice, profitOrLossColor))
            list.add(RightScrollTextInfo(item.quote?.computeZDF(true) ?: "", profitOrLossColor))

            val adapter = GGJCRightScrollAdapter()
            rv_item_right.adapter = adapter
            adapter.setList(list)
            // initRecyclerView comes from BaseFormQuickAdapter and runs only after the adapter and
            // its list are in place.
            initRecyclerView(rv_item_right)

            // The inner list's item click, set just below, leads to the same page, so a tap on the
            // scrolling cells also opens the detail.
            cl_content.setOnClickListener {
                toDetailPage(item)
            }
            //点击子视图
            adapter.setOnItemClickListener { _, _, _ ->
                toDetailPage(item)
            }

        }
    }

    /**
     * 跳转详情页
     */
    private fun toDetailPage(item: ManagerPositionInfo) {
        // Only the name is passed, under the key "companyName", so the target page must find the
        // stock by that name alone.
        ARouter.getInstance()
                .build("/stock/search_result_ggcg")
                .withString("companyName", item.name)
                .navigation()
    }
}
