/*
 * Binds one page of quick-access shortcuts as a grid inside a pager item. The outer holder
 * supplies a ShortcutWrapper with the page's shortcuts and row height. This holder builds a
 * GridLayoutManager with the given column count and a nested adapter that sizes each cell to that
 * height and sends clicks to Tools.forward.
 */
package com.norroro.qaa

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norroro.qaa.databinding.QaaViewHolderQuickAccessAreaChildBinding
import com.norroro.qaa.databinding.QaaViewHolderQuickAccessAreaChildHolderBinding
import com.norroro.qaa.webservice.Shortcut
import com.zenvora.base.BaseViewBindingQuickAdapterV2
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.BaseViewBindingViewHolder2

class QuickAccessAreaViewChildHolder(
    parent: ViewGroup,
    private val columnCount: Int
) : BaseViewBindingViewHolder2<ShortcutWrapper, QaaViewHolderQuickAccessAreaChildBinding>(
    parent,
    QaaViewHolderQuickAccessAreaChildBinding::class.java
) {
    override fun bindData(data: ShortcutWrapper) {
        super.bindData(data)
        val rowHeight = data.rowHeight
        binding.apply {
            // A new layout manager and adapter are set on every bind, so a recycled holder shows
            // only the new page's shortcuts.
            root.layoutManager = GridLayoutManager(getContext(), columnCount)
            //根据Item的选卡数据动态加载List
            root.adapter = object : BaseViewBindingQuickAdapterV2<Shortcut, QaaViewHolderQuickAccessAreaChildHolderBinding>(data.data) {
                override fun bindData(
                    holder: BaseViewBindingViewHolder<Shortcut, QaaViewHolderQuickAccessAreaChildHolderBinding>,
                    binding: QaaViewHolderQuickAccessAreaChildHolderBinding,
                    data: Shortcut
                ) {
                    // Each cell is rowHeight dp tall, converted to pixels. The cast requires the
                    // item root to carry RecyclerView.LayoutParams, which it has once the adapter
                    // has inflated it.
                    binding.root.layoutParams = (binding.root.layoutParams as RecyclerView.LayoutParams).apply {
                        height = Tools.dp2pxInt(this@QuickAccessAreaViewChildHolder.getContext(), rowHeight)
                    }
                    binding.root.setParams(data)
                }
            }.apply {
                setOnItemClickListener { _, item ->
                    Tools.forward(item.url)
                }
            }
        }
    }
}
