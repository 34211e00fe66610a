/*
 * Binds one industry row from an HYSJBean. It shows the industry name and a horizontal strip of
 * fourteen values, fed through GGSJRightScrollAdapter. The strip's layout manager, list and inner
 * adapter are created fresh on each bind. This adapter sets no click listeners, unlike the
 * stock-level adapter.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.FormatUtil
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.http.bean.HYSJBean
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R

class LRHYSJContentAdapter : BaseFormQuickAdapter<HYSJBean, BaseViewHolder>(R.layout.item_lrhysj_content) {
    override fun convert(holder: BaseViewHolder, item: HYSJBean) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.tv_hy_name).text = item.industryName
            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = manager
            findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
            val list = ArrayList<RightScrollTextInfo>()

            // The first eight columns pair each amount with a ratio, which is scaled by 100 before
            // double2Str, e.g. 0.0123 becomes 1.23. The last six columns are amounts only.
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.tradeVal.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.double2Str(item.tradeValProportionMarketValue * 100)))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.finVal.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.double2Str(item.finValProportionMarketValue * 100)))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.secVal.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.double2Str(item.secValProportionMarketValue * 100)))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.finNetBuyVal.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.double2Str(item.finNetBuyValPercentageTurnover * 100)))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.finBuyVal.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.finRefundVal.toFloat())))
            // secVol, secNetSellVol, secSellVol and secRefundVol go through the same unitTools
            // formatting as the money columns.
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.secVol.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.secNetSellVol.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.secSellVol.toFloat())))
            list.add(RightScrollTextInfo(FormatUtil.unitTools(item.secRefundVol.toFloat())))
            // The inner adapter is created per bind, so cells from the previous item never carry
            // over to the next.
            val adapter = GGSJRightScrollAdapter()
            findViewById<RecyclerView>(R.id.rv_item_right).adapter = adapter
            adapter.setList(list)
            val recyclerView = findViewById<RecyclerView>(R.id.rv_item_right)
            initRecyclerView(recyclerView)
        }

    }
}
