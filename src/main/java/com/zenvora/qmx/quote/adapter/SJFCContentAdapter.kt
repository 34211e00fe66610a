/*
 * Builds each SJFC row from a name and theme column plus a horizontal nested RecyclerView of
 * twelve value cells, some of them coloured. The cells are added in a fixed order, and
 * SJFCRightScrollAdapter pairs each one by position with a column title from the activity, so the
 * order here must match that title list. Tapping the row body or any cell opens the quote detail
 * for the item's code and name. A missing code or name is passed as an empty string.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.http.bean.SJFCBean
import com.zenvora.qmx.quote.R
import java.util.Date

class SJFCContentAdapter : BaseFormQuickAdapter<SJFCBean, BaseViewHolder>(R.layout.item_smdt_content) {
    override fun convert(holder: BaseViewHolder, item: SJFCBean) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_stock_name).text = item.name
            findViewById<TextView>(R.id.tv_stock_id).text = item.theme

            // A new layout manager is created on every bind, because a LayoutManager can be
            // attached to only one RecyclerView at a time.
            val scrollLinearLayoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            findViewById<RecyclerView>(R.id.rv_item_right).layoutManager =
                scrollLinearLayoutManager
            findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
            val itemList =
                arrayListOf<RightScrollTextInfo>()
            // The price colour comes from the live quote's change when that change is present and
            // non-zero. Otherwise it comes from chgPct, with 0.0 when chgPct is missing. For
            // example, a getZd of 0.0 with a chgPct of -1.2 takes its colour from -1.2.
            val priceLabelColor = if (item.quote?.getZd() != null && item.quote?.getZd() != 0.0) {
                ColorService.getProfitOrLossColor(item.quote?.getZd() ?: 0.0)
            } else {
                ColorService.getProfitOrLossColor(item.chgPct ?: 0.0)
            }

            // Only the exact status "进场" gets profitColor; any other value, null included, gets
            // lossColor.
            val statusColor =
                if (item.syktStatus == "进场") ColorService.profitColor else ColorService.lossColor
            val underWaterColor = ColorService.getProfitOrLossColor(item.potentialPrice ?: 0.0)

            // The order of these cells fixes the column each value lands in, as explained above.
            itemList.add(RightScrollTextInfo(item.getCurrentPrice_2(), priceLabelColor))
            itemList.add(RightScrollTextInfo(item.getChgPct_2(), priceLabelColor))
            itemList.add(RightScrollTextInfo(item.syktStatus, statusColor))
            // A missing open time becomes Date(0), the epoch, before it is formatted.
            itemList.add(RightScrollTextInfo(getCalendarUploadTime(Date(item.openTime ?: 0L))))
            // Missing amounts and market values are formatted as 0f; values are turned into Float
            // before unitTools formats them.
            itemList.add(RightScrollTextInfo(FormatUtil.unitTools(item.tradedAmount?.toFloat() ?: 0f)))
            itemList.add(RightScrollTextInfo(FormatUtil.unitTools(item.circulationMarketValue?.toFloat() ?: 0f)))
            itemList.add(RightScrollTextInfo(FormatUtil.unitTools(item.totalMarketValue?.toFloat() ?: 0f)))
            itemList.add(RightScrollTextInfo(item.getIndustry()))
            itemList.add(RightScrollTextInfo(item.privatePlacementNumber))
            itemList.add(RightScrollTextInfo(item.executivesIncreaseNumber))
            itemList.add(RightScrollTextInfo(item.onLeadingNumber))
            itemList.add(RightScrollTextInfo(item.getPotentialPrice_2(), underWaterColor))

            // A new inner adapter is created for every bind, so the nested list never keeps cells
            // from a previous row.
            val scrollDataAdapter = SJFCRightScrollAdapter()
            findViewById<RecyclerView>(R.id.rv_item_right).adapter = scrollDataAdapter
            scrollDataAdapter.setList(itemList)

            // initRecyclerView runs after the adapter and its data are in place.
            initRecyclerView(findViewById<RecyclerView>(R.id.rv_item_right))

            findViewById<ConstraintLayout>(R.id.cl_content).setOnClickListener {
                this.gotoQuoteDetail(item.code ?: "", item.name ?: "")
            }

            // Cell taps go to the inner adapter, not the row, so they repeat the row's navigation
            // here.
            scrollDataAdapter.setOnItemClickListener { _, _, _ ->
                this.gotoQuoteDetail(item.code ?: "", item.name ?: "")
            }
        }
    }
}
