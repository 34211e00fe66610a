/*
 * Lays out issue dates as a two-column grid of chips and keeps exactly one chip checked.
 * checkPosition holds the checked index, and each chip's click updates it. The click then redraws
 * every row through notifyDataSetChanged and reports the new position and item to the listener
 * given to setOnItemClickListener. Chip width and left margin are sized so that two chips plus the
 * gap fill the screen width minus the side padding.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.allen.library.helper.ShapeBuilder
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.time2Str
import com.zenvora.http.bean.PortfolioIssue
import com.zenvora.vip.R

/**
 * 期次适配器
 */
class IssueAdapter() : BaseQuickAdapter<PortfolioIssue, BaseViewHolder>(R.layout.item_issue_view) {
    /**
     * Starts at 0, so the first issue is checked before any click.
     */
    private var checkPosition = 0
    private var listener: OnItemClickListener? = null
    private val orangeBuild by lazy {
        ShapeBuilder().setShapeCornersRadius(3f)
            .setShapeSolidColor(Color.parseColor("#FFF0E7"))
    }
    private val grayBuild by lazy {
        ShapeBuilder().setShapeCornersRadius(3f)
            .setShapeSolidColor(Color.parseColor("#F6F6F6"))
    }
    private val checkColor by lazy { Color.parseColor("#704F1C") }
    private val uncheckColor by lazy { Color.parseColor("#909090") }
    private val screenWidth by lazy { ScreenUtils.getScreenWidth() }
    private val padding by lazy { 12.dp.toInt() }
    private val margin by lazy { 20.dp.toInt() }
    /**
     * Computed once at construction, which forces the lazy sizes then. For example, a width of
     * 1080 px with 36 px padding and a 60 px margin gives (1080 - 72 - 60) / 2 = 474 px.
     */
    private var itemWidth = (screenWidth - padding * 2 - margin).div(2)
    /**
     * The layout-params cast needs tv_issue to be the row view placed directly in a RecyclerView
     * driven by a GridLayoutManager; otherwise it throws ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: PortfolioIssue) {
        (holder.itemView.findViewById<TextView>(R.id.tv_issue).layoutParams as GridLayoutManager.LayoutParams).apply {
            width = itemWidth
            if (holder.bindingAdapterPosition % 2 != 0){ //偶数为左侧 奇数为右侧。
                this.marginStart = margin
            } else {
                this.marginStart = 0
            }
        }.let { holder.itemView.findViewById<TextView>(R.id.tv_issue).layoutParams = it }

        holder.itemView.findViewById<TextView>(R.id.tv_issue).text = item.issueTime?.time2Str("yyyy-MM-dd")
        val position = holder.bindingAdapterPosition
        holder.itemView.findViewById<TextView>(R.id.tv_issue).setOnClickListener {
            // The position is captured at bind time, and clicking the chip that is already checked
            // does nothing. The listener fires only after notifyDataSetChanged, so the new checked
            // state is already set when it runs.
            if (checkPosition == position) return@setOnClickListener
            checkPosition = position
            notifyDataSetChanged()
            listener?.click(checkPosition, item)
        }
        if (position == checkPosition) {
            orangeBuild.into(holder.itemView.findViewById(R.id.tv_issue))
            holder.itemView.findViewById<TextView>(R.id.tv_issue).setTextColor(checkColor)
        } else {
            grayBuild.into(holder.itemView.findViewById(R.id.tv_issue))
            holder.itemView.findViewById<TextView>(R.id.tv_issue).setTextColor(uncheckColor)
        }
        addChildClickViewIds(R.id.tv_issue)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

}
