/*
 * Binds one stock row: the name and theme on the left and, on the right, a horizontal RecyclerView
 * fed by a fresh SMDTRightScrollAdapter holding seven text cells. The first cell's value depends
 * on the hosting activity's curPath. The cell order must follow the header columns, because
 * SMDTRightScrollAdapter labels each cell by its position. Taps on the row or on any cell open the
 * quote detail for the row's code and name.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.http.bean.SmPool
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.BaseSMLAYBActivity

class SMDTContentAdapter : BaseFormQuickAdapter<SmPool, BaseViewHolder>(R.layout.item_smdt_content) {
    override fun convert(holder: BaseViewHolder, item: SmPool) {
        // The adapter must be hosted by a BaseSMLAYBActivity; any other context makes this cast
        // throw.
        val activity = context as BaseSMLAYBActivity
        val root = holder.itemView
        val stockName = item.name
        // 股票名称
        root.findViewById<TextView>(R.id.tv_stock_name).text = stockName
        // 所属板块
        root.findViewById<TextView>(R.id.tv_stock_id).text = item.theme
        // 设置右侧recyclerView
        val layoutManager = LinearLayoutManager(root.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        root.findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = layoutManager
        root.findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
        // A null chgPct is treated as 0.0 when picking the profit-or-loss color, and only the
        // current-price cell uses that color.
        val color = ColorService.getProfitOrLossColor(item.chgPct ?: 0.0)
        val list = arrayListOf<RightScrollTextInfo>()
        // Example: with curPath "sjfc-private-placement-dynamic-increase-new" the first cell shows
        // increasePrivatePlacementNumber, and any path other than the two listed falls back to
        // entrancePrivatePlacementNumber.
        when (activity.curPath) {
            "sjfc-private-placement-dynamic-holding-new" -> {
                list.add(RightScrollTextInfo(item.privatePlacementTotal.toString()))
            }
            "sjfc-private-placement-dynamic-increase-new" -> {
                list.add(RightScrollTextInfo(item.increasePrivatePlacementNumber.toString()))
            }
            else -> {
                list.add(RightScrollTextInfo(item.entrancePrivatePlacementNumber.toString()))
            }
        }
        list.add(RightScrollTextInfo(item.getPrivatePlacementProportion_2()))
        list.add(RightScrollTextInfo(item.getPritatePlacementMoneyTotal_2()))
        list.add(RightScrollTextInfo(item.getAveragePrice()))
        list.add(RightScrollTextInfo(item.getCurrentPrice_2(), color))
        list.add(RightScrollTextInfo(item.latestEntryTime))
        list.add(RightScrollTextInfo(item.getPublishTime_2()))
        // A new inner adapter and layout manager are created on every bind, so nothing from the
        // previous row survives recycling.
        val adapter = SMDTRightScrollAdapter()
        root.findViewById<RecyclerView>(R.id.rv_item_right).adapter = adapter
        adapter.setList(list)

        val recyclerView = root.findViewById<RecyclerView>(R.id.rv_item_right)
        initRecyclerView(recyclerView)

        // 点击根布局跳到行情通道
        root.findViewById<ConstraintLayout>(R.id.cl_content).setOnClickListener {
            // A null code or name is passed on as an empty string.
            val code = item.code ?: ""
            val name = item.name ?: ""
            root.gotoQuoteDetail(code, name)
        }
        adapter.setOnItemClickListener { _, _, _ ->
            val code = item.code ?: ""
            val name = item.name ?: ""
            root.gotoQuoteDetail(code, name)
        }
    }
}
