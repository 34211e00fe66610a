/*
 * Builds the rows of a financial-index table: each row gets a fixed left-hand label chosen by its
 * position and its own horizontal RecyclerView of values on the right. setTopList stores the
 * column titles, and every bind passes them to a new DetailIndexRightScrollAdapter, which sizes
 * its cells from them, so the titles must be set before rows are bound.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.qmx.quote.R

class DetailIndexContentAdapter : BaseFormQuickAdapter<ArrayList<String>, BaseViewHolder>(R.layout.item_detail_index_content) {
    private var topTabData: ArrayList<String> = arrayListOf()
    fun setTopList(info: ArrayList<String>) {
        this.topTabData = info
    }

    override fun convert(holder: BaseViewHolder, item: ArrayList<String>) {
        // Labels come only from the row's layout position, so only positions 0 to 6 get one; a row
        // at position 7 or later keeps whatever text its layout or recycled view already holds.
        when (holder.layoutPosition) {
            0 -> holder.itemView.findViewById<TextView>(R.id.tv_left_title).text = "营业收入（元）"
            1 -> holder.itemView.findViewById<TextView>(R.id.tv_left_title).text = "营业收入增长率"
            2 -> holder.itemView.findViewById<TextView>(R.id.tv_left_title).text = "利润总额（元）"
            3 -> holder.itemView.findViewById<TextView>(R.id.tv_left_title).text = "净利润（元）"
            4 -> holder.itemView.findViewById<TextView>(R.id.tv_left_title).text = "净利润增长率"
            5 -> holder.itemView.findViewById<TextView>(R.id.tv_left_title).text = "每股现金流（元）"
            6 -> holder.itemView.findViewById<TextView>(R.id.tv_left_title).text = "每股净资产（元）"
        }
        holder.itemView.findViewById<RecyclerView>(R.id.rv_item_right)
            .layoutManager = LinearLayoutManager(holder.itemView.context).also { it.orientation = LinearLayoutManager.HORIZONTAL }
        holder.itemView.findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
        // A fresh inner adapter is created on every bind, so a recycled row never shows the
        // previous row's values.
        val rightListAdapter = DetailIndexRightScrollAdapter()
        holder.itemView.findViewById<RecyclerView>(R.id.rv_item_right).adapter = rightListAdapter
        rightListAdapter.setTopList(topTabData)
        rightListAdapter.setList(item)
        initRecyclerView(holder.itemView.findViewById<RecyclerView>(R.id.rv_item_right))
    }
}
