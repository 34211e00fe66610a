/*
 * Builds one rank row of the fund table: a fixed left cell shows the rank, and a horizontal
 * RecyclerView on the right shows thirteen column values as strings through
 * GMQXBRightScrollAdapter. Each bind creates a new layout manager, adapter and value list, so rows
 * share none of them. Tapping the row or any of its cells opens the "/stock/organization_detail2"
 * route with the fund name as "name".
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.FormatUtil
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.http.bean.GMQXBInfo
import com.zenvora.qmx.quote.R

/**
 *   公募权益榜单 - 内容区adapter
 */
class GMQXBContentAdapter : BaseFormQuickAdapter<GMQXBInfo, BaseViewHolder>(R.layout.item_smlyb_content) {

    override fun convert(holder: BaseViewHolder, item: GMQXBInfo) {

        // layoutPosition is 0-based, so the first row shows rank 1; the rank follows the row's
        // current position, not any field of the item.
        holder.itemView.let {

            // 左侧列表
            holder.itemView.findViewById<TextView>(R.id.tv_left_title).text =
                (holder.layoutPosition + 1).toString()

            // 右侧内容
            val manager = LinearLayoutManager(it.context)
            manager.orientation = RecyclerView.HORIZONTAL
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = manager
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)

            // The order is positional. GMQXBRightScrollAdapter picks titles from gmqxbTopTabName
            // by index and parses positions 3–8 as numbers, so a missing rate goes in as 0, which
            // shows as "--"; other missing fields show "--".
            val list = ArrayList<String>()
            // There are thirteen entries in all, with the name at index 0 and the managers at
            // index 12, so the activity's gmqxbTopTabName needs at least thirteen titles for the
            // right-hand adapter to index.
            list.add(item.name.toString())//公募名称
            list.add(item.totalAsset?.let { FormatUtil.unitTool(it) } ?: "--")
            list.add(item.marketValue?.let { FormatUtil.unitTool(it) } ?: "--")
            list.add((item.profitRate1Y ?: 0f).toString())
            list.add((item.profitRate6M ?: 0f).toString())
            list.add((item.profitRate3M ?: 0f).toString())
            list.add((item.profitRate1M ?: 0f).toString())
            list.add((item.returnRateYtd ?: 0f).toString())
            list.add((item.totalReturnRate ?: 0f).toString())
            list.add(item.curQuarterHoldings?.toString() ?: "--")
            list.add(item.curQuarterAddHoldings?.toString() ?: "--")
            list.add(item.averageHoldingTime?.toString() ?: "--")
            list.add(item.managers ?: "--")//managers

            // A new adapter is made on each bind, and setList after attaching it fills it with
            // this row's values only.
            var adapter = GMQXBRightScrollAdapter()
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_right).adapter = adapter
            adapter.setList(list)

            // 微调样式
            var recyclerView: RecyclerView = holder.itemView.findViewById<RecyclerView>(R.id.rv_item_right)
            initRecyclerView(recyclerView)

            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_content).setOnClickListener {
                //跳转公募调仓详情
                ARouter.getInstance().build(
                    "/stock/organization_detail2"
                ).withString("name", item.name).navigation()
            }
            // Cells get the same navigation as the row, so tapping inside the horizontal list
            // opens the same detail screen with the same name.
            adapter.setOnItemClickListener { adapter, view, position ->
                //跳转公募调仓详情
                ARouter.getInstance().build(
                    "/stock/organization_detail2"
                ).withString("name", item.name).navigation()
            }
        }
    }
}
