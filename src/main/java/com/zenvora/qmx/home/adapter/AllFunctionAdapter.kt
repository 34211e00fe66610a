/*
 * Binds grouped function cards, each showing its name and its items laid out as rows of five
 * ToolViews inside a container. The first card gets a bottom-rounded background and no top margin.
 * Every other card gets a fully rounded background and an 8dp gap above it. Each row has a top
 * margin of twice that gap.
 */
package com.zenvora.qmx.home.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.utils.getDp
import com.zenvora.http.bean.AllFunctions
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.widget.ToolView

class AllFunctionAdapter : BaseQuickAdapter<AllFunctions, BaseViewHolder>(
    R.layout.item_all_function_view
) {
    /**
     * Eight dp is converted to pixels once, on first use, and truncated to an Int.
     */
    private val margin: Int by lazy { getDp(8).toInt() }

    override fun convert(holder: BaseViewHolder, item: AllFunctions) {
        // 根据位置设置背景
        val position = holder.bindingAdapterPosition
        if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.shape_bottom_half_white_oval12)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_white_oval_12)
        }
        // 设置标题
        holder.itemView.findViewById<TextView>(R.id.tv_type).text = item.name
        // 找到 功能区域 进行展示
        holder.itemView.goneElseShow {
            item.items.isNullOrEmpty()
        }
        (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = if (position == 0) 0 else margin
        val items = item.items
        if (items != null) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_func_container).removeAllViews()
            val size = items.size
            // 每行 5 个 看看需要多少行
            val lineSize = if (size % 5 == 0) {
                size / 5
            } else {
                size / 5 + 1
            }
            if (lineSize > 0) {
                for (i in 0 until lineSize) {
                    // 分割集合
                    val start = i * 5
                    // The last row ends at the list size so a partial row is kept; for 12 items
                    // the rows cover 0–5, 5–10 and 10–12.
                    val end = if (i == lineSize - 1) {
                        items.size
                    } else {
                        (i + 1) * 5
                    }
                    val toolView = ToolView(holder.itemView.context)
                    toolView.setData(items.subList(start, end))
                    toolView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).also {
                        it.topMargin = margin * 2
                    }
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_func_container).addView(toolView)
                }
            }
        }
    }
}
