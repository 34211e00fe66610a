/*
 * Fixed adapter over ShortcutWrapper entries that never changes its list and passes the same
 * columnCount to every view holder it creates.
 */
package com.norroro.qaa

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class QuickAccessAreaChildAdapter(
    private val columnCount: Int,
    private val dataList: List<ShortcutWrapper>
) : RecyclerView.Adapter<QuickAccessAreaViewChildHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QuickAccessAreaViewChildHolder {
        // Every holder gets the same columnCount, whatever the viewType.
        return QuickAccessAreaViewChildHolder(parent, columnCount)
    }

    override fun onBindViewHolder(holder: QuickAccessAreaViewChildHolder, position: Int) {
        holder.bindData(dataList[position])
    }

    override fun getItemCount() = dataList.size
}
