/*
 * Binds one row of a single stock's margin-trading detail table. The trade date goes in the fixed
 * left column. Seven figures from the HYSJBean fill a nested horizontal RecyclerView driven by
 * GGSJRightScrollAdapter, each turned to a float and formatted by FormatUtil.unitTools. That
 * nested adapter titles each cell by its position, so the order of the seven adds must match the
 * host activity's header list.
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

class GGRZRQDetailContentAdapter :
    BaseFormQuickAdapter<HYSJBean, BaseViewHolder>(R.layout.item_ggcg_search_result_content) {
    override fun convert(holder: BaseViewHolder, item: HYSJBean) {
        val cv = holder.itemView
        cv.findViewById<TextView>(R.id.tv_day).text = item.tradeDate_2
        // A new layout manager and adapter are built on every bind, so a recycled row does not
        // keep cells from its previous item.
        val linearLayoutManager = LinearLayoutManager(cv.context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        cv.findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = linearLayoutManager
        cv.findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
        val rightTitleDatas = java.util.ArrayList<RightScrollTextInfo>()
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTools(item.tradeVal.toFloat())))
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTools(item.finVal.toFloat())))
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTools(item.finBuyVal.toFloat())))
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTools(item.finRefundVal.toFloat())))
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTools(item.secVal.toFloat())))
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTools(item.secSellVol.toFloat())))
        rightTitleDatas.add(RightScrollTextInfo(FormatUtil.unitTools(item.secRefundVol.toFloat())))
        val adapter = GGSJRightScrollAdapter()
        cv.findViewById<RecyclerView>(R.id.rv_item_right).adapter = adapter
        adapter.setList(rightTitleDatas)
        // initRecyclerView runs last, after the layout manager and adapter are attached.
        initRecyclerView(cv.findViewById<RecyclerView>(R.id.rv_item_right))
    }
}
