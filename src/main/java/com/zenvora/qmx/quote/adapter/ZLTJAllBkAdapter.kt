/*
 * Lays out sector chips three per row in a GridLayoutManager and toggles their selected look. A
 * click flips the bean's isCheck, reports it to the listener and clears item 0. It then redraws
 * both chips through the PAYLOAD_BK partial update. The payload convert always draws position 0
 * unchecked and every other chip from its bean.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeLinearLayout
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.getDp
import com.zenvora.design.ColorService
import com.zenvora.http.bean.ZltjBKBean
import com.zenvora.qmx.quote.R

class ZLTJAllBkAdapter : BaseQuickAdapter<ZltjBKBean, BaseViewHolder>(R.layout.item_zltj_all_bk_view) {
    companion object {
        //刷新板块
        const val PAYLOAD_BK = 100
    }

    private val margin = getDp(12).toInt()

    private val marginTop = getDp(16).toInt()

    /**
     * With a 1080px screen and a 36px margin, (1080 - 144) / 3 gives chips 312px wide.
     */
    private val itemWidth by lazy { (ScreenUtils.getScreenWidth() - ((margin) * 4)) / 3 }

    /**
     * Starts as a no-op, so clicks before setOnItemClickListener only toggle the chip.
     */
    private var listener: (ZltjBKBean) -> Unit = {}

    /**
     * The builders are created once and reused for every chip.
     */
    private val redBuilder by lazy {
        ShapeBuilder().setShapeSolidColor(ColorService.profitColor)
            .setShapeCornersRadius(getDp(18))
    }
    private val grayBuilder by lazy {
        ShapeBuilder().setShapeSolidColor(Color.parseColor("#F5F5F5"))
            .setShapeCornersRadius(getDp(18))
    }
    private val gray by lazy {
        Color.parseColor("#707070")
    }

    override fun convert(holder: BaseViewHolder, item: ZltjBKBean) {
        holder.itemView.run {
            //跟布局为 GridLayoutManager
            (findViewById<ShapeLinearLayout>(R.id.ll_content).layoutParams as GridLayoutManager.LayoutParams).apply {
                width = itemWidth
                marginStart = margin
                // Only the first row, positions 0 to 2, gets the top margin; other rows are set
                // back to 0 because recycled views keep old params.
                topMargin = if (holder.bindingAdapterPosition < 3) marginTop else 0
                findViewById<ShapeLinearLayout>(R.id.ll_content).layoutParams = this
            }
            findViewById<TextView>(R.id.tv_name).text = item.name
            findViewById<TextView>(R.id.tv_count).text = "(" + item.stockNum + ")"
            isCheck(findViewById<ShapeLinearLayout>(R.id.ll_content), item.isCheck)
            findViewById<ShapeLinearLayout>(R.id.ll_content).setOnClickListener {
                // The flag is flipped before the listener runs, so the listener sees the new
                // state.
                item.isCheck = !item.isCheck
                listener(item)
                // If the clicked chip is item 0, the listener sees it checked, but it is then
                // reset to unchecked here.
                getItem(0).isCheck = false
                notifyItemChanged(0,PAYLOAD_BK)
                notifyItemChanged(holder.bindingAdapterPosition,PAYLOAD_BK)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: ZltjBKBean, payloads: List<Any>) {
        // Each payload entry repeats the same redraw, so the result does not depend on the payload
        // count.
        for (any in payloads) {
            holder.itemView.run {
                if (holder.bindingAdapterPosition == 0) {
                    isCheck(findViewById<ShapeLinearLayout>(R.id.ll_content), false)
                } else {
                    isCheck(findViewById<ShapeLinearLayout>(R.id.ll_content), item.isCheck)
                }
            }
        }
    }

    /**
     * The view passed in is ll_content itself; findViewById also matches the view's own id, so the
     * builder paints the container.
     */
    private fun isCheck(view: View, isCheck: Boolean) {
        if (isCheck) {
            redBuilder.into(view.findViewById<ShapeLinearLayout>(R.id.ll_content))
            view.findViewById<TextView>(R.id.tv_name).setTextColor(Color.WHITE)
            view.findViewById<TextView>(R.id.tv_count).setTextColor(Color.WHITE)
        } else {
            grayBuilder.into(view.findViewById<ShapeLinearLayout>(R.id.ll_content))
            view.findViewById<TextView>(R.id.tv_name).setTextColor(gray)
            view.findViewById<TextView>(R.id.tv_count).setTextColor(gray)
        }
    }

    fun setOnItemClickListener(listener: (ZltjBKBean) -> Unit) {
        this.listener = listener
    }

}
