/*
 * Backs a RecyclerView with its own copy of shortcut groups, one item per group, and callers
 * change its contents only through replaceDataList.
 */
package com.norroro.qaa

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norroro.qaa.webservice.MyShortcutsV2Item

class QuickAccessAreaAdapter : RecyclerView.Adapter<QuickAccessAreaViewHolder>() {

    private val dataList = ArrayList<MyShortcutsV2Item>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickAccessAreaViewHolder {
        return QuickAccessAreaViewHolder(parent)
    }

    override fun onBindViewHolder(holder: QuickAccessAreaViewHolder, position: Int) {
        holder.bindData(dataList[position])
    }

    override fun getItemCount() = dataList.size

    fun replaceDataList(dataList: List<MyShortcutsV2Item>) {
        // Clearing and copying means later changes to the caller's list do not leak in, and
        // notifyDataSetChanged then rebinds every item because no diff is computed.
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }
}
