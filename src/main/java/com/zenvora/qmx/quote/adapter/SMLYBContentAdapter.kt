/*
 * Binds one numbered row of a table whose right-hand cells scroll sideways. The row builds its own
 * horizontal RecyclerView with an SMLYBRightScrollAdapter and fills it with two strings: the name
 * and the power percentage. A tap on the row or on any cell routes to the same organization detail
 * page.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.http.bean.SMLYBInfo
import com.zenvora.qmx.quote.R

class SMLYBContentAdapter : BaseFormQuickAdapter<SMLYBInfo, BaseViewHolder>(R.layout.item_smlyb_content){


    override fun convert(holder: BaseViewHolder, item: SMLYBInfo) {
        val rootView = holder.itemView
        // The row number is 1-based: a layoutPosition of 0 shows "1".
        rootView.findViewById<TextView>(R.id.tv_left_title).text = (holder.layoutPosition + 1).toString()


        // A new layout manager and a new cell adapter are created on every bind, so nothing from a
        // previously bound item is kept in the inner list.
        val layoutManager = LinearLayoutManager(rootView.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rootView.findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = layoutManager
        rootView.findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
        val list = ArrayList<String>()
        list.add(item.name.toString())
        // The power ratio is scaled by 100. A null value gives "--", so the list always holds
        // exactly two cells.
        list.add(item.pryPower?.times(100)?.addPercentWitoutFlag() ?: "--")
        val scrollAdapter = SMLYBRightScrollAdapter()
        rootView.findViewById<RecyclerView>(R.id.rv_item_right).adapter = scrollAdapter
        scrollAdapter.setList(list)
        // initRecyclerView is handed the inner list only after its layout manager and adapter are
        // set.
        initRecyclerView(rootView.findViewById(R.id.rv_item_right))

        // Both the container and the cells are wired to the same route, so a tap on a cell still
        // opens the detail page.
        rootView.findViewById<ConstraintLayout>(R.id.cl_content)
            .setOnClickListener {
                ARouter.getInstance().build("/stock/organization_detail")
                    .withString("name", item.name).navigation()
            }
        scrollAdapter.setOnItemClickListener { _, _, _ ->
            ARouter.getInstance().build("/stock/organization_detail")
                .withString("name", item.name).navigation()
        }
    }
}
