/*
 * Binds one executive-holdings search result row. The tv_day text stays in place, while nine other
 * fields go into a horizontal nested RecyclerView through GGCGSearchResultRightScrollAdapter. That
 * child adapter looks up column titles by position, so the order of childInfoList must match the
 * host activity's topTabName.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.http.bean.SearchResultInfo
import com.zenvora.qmx.quote.R

/**
 * 高管持股搜索列表-内容
 */
class GGCGSearchResultContentAdapter : BaseFormQuickAdapter<SearchResultInfo, BaseViewHolder>(R.layout.item_ggcg_search_result_content) {

    override fun convert(holder: BaseViewHolder, item: SearchResultInfo) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_day).text = item.tradeDay_2

        // A new layout manager and a new child adapter are created on every bind, so the nested
        // list is rebuilt rather than reused.
        val layoutManager = LinearLayoutManager(itemView.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        itemView.findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = layoutManager
        itemView.findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)

        // The position of each entry here is its column index. Reordering these entries shifts
        // which title each value is shown under.
        val childInfoList = arrayListOf(
            RightScrollTextInfo(item.name),
            RightScrollTextInfo(item.executivesName),
            RightScrollTextInfo(item.costVolume_2),
            RightScrollTextInfo(item.cost_2),
            RightScrollTextInfo(item.changeValue_2),
            RightScrollTextInfo(item.proportion_2),
            RightScrollTextInfo(item.causeOfChange),
            RightScrollTextInfo(item.settlementStock_2),
            RightScrollTextInfo(item.position)
        )

        val mAdapter = GGCGSearchResultRightScrollAdapter()
        itemView.findViewById<RecyclerView>(R.id.rv_item_right).adapter = mAdapter
        mAdapter.setList(childInfoList)
        // The nested list is handed to the base class's initRecyclerView only after its adapter
        // and data are set.
        initRecyclerView(itemView.findViewById<RecyclerView>(R.id.rv_item_right))
    }
}
