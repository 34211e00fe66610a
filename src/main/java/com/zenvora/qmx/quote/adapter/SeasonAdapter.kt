/*
 * Shows Quarter items as selectable chips, with a single chip checked and highlighted. convert
 * sets the label and style and records the checked row in lastClickPosition. A tap moves isCheck
 * from the old row to the new one. Both rows are then refreshed with PAYLOAD_SEASON, and the
 * payload overload only restyles the chip.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.getColors
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.time2Season
import com.zenvora.base.utils.time2Season2
import com.zenvora.design.ColorService
import com.zenvora.http.bean.Quarter
import com.zenvora.qmx.quote.R

class SeasonAdapter :BaseQuickAdapter<Quarter,BaseViewHolder>(R.layout.item_quarter){
    /**
     * Adapter position of the checked row. It starts at 0 and is updated whenever a checked item
     * is bound or a different chip is tapped.
     */
    private var lastClickPosition = 0
    private var listener: OnItemClickListener?=null
    private val gray :Int by lazy {    context.getColors(R.color.gray) }

    companion object{
        const val PAYLOAD_SEASON = 100
    }

    /**
     * Picks time2Season or time2Season2 to format endDate. A null endDate gives null text.
     */
    var  showQuarter:Boolean = true

    override fun convert(holder: BaseViewHolder, item: Quarter) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_issue).text = if(showQuarter){
            item.endDate?.time2Season()
        }else {
            item.endDate?.time2Season2()
        }

        if (item.isCheck) {
            lastClickPosition = holder.bindingAdapterPosition
        }

        itemView.findViewById<TextView>(R.id.tv_issue).isCheck(item.isCheck)
        itemView.findViewById<TextView>(R.id.tv_issue).setOnClickListener {
            // The position is read at click time, not at bind time. Tapping the chip that is
            // already checked only reports the click.
            val position = holder.bindingAdapterPosition
            if (lastClickPosition == position) {
                listener?.click(position, item)
                return@setOnClickListener
            }
            item.isCheck = true
            getItem(lastClickPosition).isCheck = false
            listener?.click(position, item)
            // Payload refreshes restyle just these two rows. Example: with row 1 checked, tapping
            // row 3 checks row 3, unchecks row 1 and sets lastClickPosition to 3.
            notifyItemChanged(position, PAYLOAD_SEASON)
            notifyItemChanged(lastClickPosition, PAYLOAD_SEASON)
            lastClickPosition = position
        }
    }

    override fun convert(holder: BaseViewHolder, item: Quarter, payloads: List<Any>) {
        for (payload in payloads){
            holder.itemView.findViewById<TextView>(R.id.tv_issue).isCheck(item.isCheck)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener){
        this.listener = listener
    }

    private fun TextView.isCheck(isCheck:Boolean){
        if (isCheck){
            setBackgroundResource(R.drawable.shape_pink_oval_2)
            setTextColor(ColorService.profitColor)
        }else{
            setBackgroundResource(R.drawable.shape_gray2_oval_2)
            setTextColor(gray)
        }
    }
}
