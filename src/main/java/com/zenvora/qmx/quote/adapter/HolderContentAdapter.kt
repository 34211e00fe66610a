/*
 * Binds one share-pledge row: the shareholder name sits in a fixed left cell, and a horizontal
 * nested RecyclerView holds the detail values. Seven pledge fields are turned into strings in a
 * fixed order. They are handed to a fresh HolderRightScrollAdapter, which picks its formatting and
 * cell width from each value's position.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.http.bean.HolderPledge
import com.zenvora.qmx.quote.R

class HolderContentAdapter : BaseFormQuickAdapter<HolderPledge, BaseViewHolder>(R.layout.item_holder_content) {

    override fun convert(helper: BaseViewHolder, item: HolderPledge) {
        // A new layout manager and adapter are built on every bind, so a recycled row never keeps
        // the previous row's nested list.
        val layoutManager = LinearLayoutManager(helper.itemView.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        helper.itemView.findViewById<TextView>(R.id.tv_left_title).text = item.stockholder//质押股东
        helper.itemView.findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = layoutManager
        helper.itemView.findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
        // The order must match HolderRightScrollAdapter: 0 is the status code, 1 the share count,
        // 2 and 3 are ratios, and 6 is the epoch-millisecond date. Reordering these fields would
        // parse the wrong value or throw.
        val dataList = mutableListOf<String>()
        dataList.apply {
            add(item.isThaw.toString())
            add(item.involveSum.toString())
            add(item.accumulativePledgeShare.toString())
            add(item.accumulativePledgeTotal.toString())
            add(item.orgName.toString())
            add(item.pledgeClosePrice.toString())
            add(item.begainDate.toString())
        }

        val holderRightScrollAdapter = HolderRightScrollAdapter()
        helper.itemView.findViewById<RecyclerView>(R.id.rv_item_right).adapter = holderRightScrollAdapter
        holderRightScrollAdapter.setList(dataList)
        initRecyclerView(helper.itemView.findViewById(R.id.rv_item_right))
    }
}
