/*
 * Builds each form row from ManagerPositionInfo, with the name and theme on the left and a
 * horizontal inner RecyclerView on the right. The inner list holds seven RightScrollTextInfo cells
 * drawn by GGZCRightScrollAdapter, which picks each cell's title by its position, so the order of
 * cells here must match that title list. A tap on the row or on any cell calls toDetailPage.
 */
package com.zenvora.qmx.quote.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.design.ColorService
import com.zenvora.http.bean.ManagerPositionInfo
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.computeZDF
import kotlinx.android.synthetic.main.item_smdt_content.view.*

class GGZCContentAdapter :
    BaseFormQuickAdapter<ManagerPositionInfo, BaseViewHolder>(R.layout.item_smdt_content) {


    override fun convert(holder: BaseViewHolder, item: ManagerPositionInfo) {
        holder.itemView.apply {
            tv_stock_name.text = item.name
            tv_stock_id.text = item.theme
            // The colour follows getZd, and a missing quote counts as 0.0; it is shared by the
            // last-price cell and the change-percent cell.
            val qutoeColor = ColorService.getProfitOrLossColor(item.quote?.getZd() ?: 0.0)
            val color =
                ColorService.getProfitOrLossColor(item.rateOfReturn180)
            // A new layout manager and inner adapter are created on every bind, so a recycled row
            // always gets a fresh inner list.
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rv_item_right.layoutManager = layoutManager
            rv_item_right.setHasFixedSize(true)
            // The order of the cells is significant because titles and text sizes are matched to
            // them by position, so reordering these adds misaligns the columns.
            val temList = mutableListOf<RightScrollTextInfo>()
            temList.add(
                RightScrollTextInfo(
                    item.increaseStrength_2
                )
            )
            temList.add(RightScrollTextInfo(item.rateOfReturn180_2, color))
            temList.add(RightScrollTextInfo(item.stopPaybackPeriod_2))
            temList.add(RightScrollTextInfo(item.getToIncreaseTheCost_2()))
            temList.add(
                RightScrollTextInfo(
                    item.tradeDay_2
                )
            )
            temList.add(RightScrollTextInfo(item.lastPrice, qutoeColor))
            // If there is no quote, this cell shows an empty string rather than "--".
            temList.add(RightScrollTextInfo(item.quote?.computeZDF(true) ?: "", qutoeColor))

            val adapter = GGZCRightScrollAdapter()
            rv_item_right.adapter = adapter
            adapter.setList(temList)
            initRecyclerView(rv_item_right)

            cl_content.setOnClickListener { toDetailPage(item) }
            // Cell clicks use the same navigation, so a tap on the scrolling part opens the same
            // page as a tap on cl_content.
            adapter.setOnItemClickListener { _, _, _ -> toDetailPage(item) }

        }
    }

    // Navigates through ARouter and passes only the company name under the key "companyName".
    private fun toDetailPage(item: ManagerPositionInfo) {
        ARouter.getInstance().build("/stock/search_result_ggcg")
            .withString("companyName", item.name).navigation()
    }


}
