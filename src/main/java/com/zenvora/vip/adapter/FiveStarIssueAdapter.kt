/*
 * Lays out PortfolioIssue items as fixed-width chips in a grid and keeps a single checked position
 * inside the adapter. A tap on a chip's label moves checkPosition, rebinds every row and then
 * notifies the listener. convert paints the row at checkPosition orange and every other row gray,
 * and marks best issues with a badge.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import com.allen.library.helper.ShapeBuilder
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.http.bean.PortfolioIssue
import com.zenvora.vip.R
import kotlinx.android.synthetic.main.item_five_star_issue.view.*

class FiveStarIssueAdapter :
    BaseQuickAdapter<PortfolioIssue, BaseViewHolder>(R.layout.item_five_star_issue) {
    // Starts at 0, so the first issue appears checked before any tap.
    private var checkPosition = 0
    private var listener: OnItemClickListener? = null

    private val orangeBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(8f)
            .setShapeSolidColor(Color.parseColor("#F8EDD9"))
    }

    private val grayBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(8f)
            .setShapeSolidColor(Color.parseColor("#F6F6F6"))
    }

    private val checkColor by lazy {
        Color.parseColor("#704F1C")
    }

    private val uncheckColor by lazy {
        Color.parseColor("#909090")
    }

    private val screenWidth by lazy {
        ScreenUtils.getScreenWidth()
    }

    private val padding by lazy {
        12.getDp().toInt()
    }

    private val margin by lazy {
        20.getDp().toInt()
    }

    // Each chip gets half the width left after both side paddings and one gap. On a 1080 px screen
    // at 3x density: (1080 - 36*2 - 60) / 2 = 474 px. The value is computed once, when the adapter
    // is built.
    private var itemWidth = (screenWidth - padding * 2 - margin) / 2

    override fun convert(holder: BaseViewHolder, item: PortfolioIssue) {
        holder.itemView.apply {

            // 设置宽度
            val layoutParams =
                ll_issue.layoutParams as GridLayoutManager.LayoutParams
            // The cast requires ll_issue to be the item root inside a GridLayoutManager; any other
            // layout manager throws ClassCastException.
            layoutParams.width = itemWidth
            ll_issue.layoutParams = layoutParams

            tv_issue.text = item.issueName
            val bindingAdapterPosition = holder.bindingAdapterPosition
            tv_issue.setOnClickListener {

                // Tapping the chip that is already checked does nothing, so the listener is not
                // called twice for one choice.
                if (checkPosition == bindingAdapterPosition) {
                    return@setOnClickListener
                }
                checkPosition = bindingAdapterPosition
                // A full refresh restyles both the old and the new checked rows and refreshes each
                // row's captured position. After that, the listener receives the new position.
                notifyDataSetChanged()
                listener?.click(checkPosition, item)
            }

            if (bindingAdapterPosition == checkPosition) {
                orangeBuild.into(tv_issue)
                tv_issue.setTextColor(checkColor)
            } else {
                grayBuild.into(tv_issue)
                tv_issue.setTextColor(uncheckColor)
            }

            if (item.isBestIssue) {
                tv_best.show()
            } else {
                tv_best.gone()
            }

            addChildClickViewIds(R.id.ll_issue)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
