/*
 * Binds opportunity cards that show a name, maximum rise, selection date and reason, and opens the
 * quote detail for the tapped card.
 */
package com.zenvora.qmx.home.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeButton
import com.allen.library.shape.ShapeConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.time2Str
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.qmx.home.R

class NewOpportunityAdapter :
    BaseQuickAdapter<HoldPositionDetail, BaseViewHolder>(R.layout.item_new_opportunity_view) {

    /**
     * Converted from 12dp to pixels once, when the adapter is built.
     */
    private val margin = 12.getDp().toInt()

    override fun convert(holder: BaseViewHolder, item: HoldPositionDetail) {
        holder.itemView.apply {
            // Only the last card gets the end margin, and the others reset it to 0 because
            // recycled holders keep their old layout params.
            if (holder.bindingAdapterPosition == itemCount - 1) {
                val layoutParams =
                    findViewById<ShapeConstraintLayout>(R.id.cl_content).layoutParams as RecyclerView.LayoutParams
                layoutParams.marginEnd = margin
            } else {
                (findViewById<ShapeConstraintLayout>(R.id.cl_content).layoutParams as RecyclerView.LayoutParams).marginEnd = 0
            }
            findViewById<TextView>(R.id.tv_name).text = item.name
            findViewById<TextView>(R.id.tv_percent).text =
                item.maxIncrease?.times(100)?.addPercent() ?: "--"//上涨幅度
            findViewById<TextView>(R.id.tv_date).text =
                (item.inTime?.time2Str("MM.dd") ?: "--")+"入选"//时间
            findViewById<ShapeButton>(R.id.tv_reason).text = "入选理由："+item.remark

            setOnClickListener {
                // Passes the code and name of the item bound to this card.
                this@apply.gotoQuoteDetail(item.code,item.name)
            }
        }
    }
}
