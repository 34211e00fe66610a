/*
 * Renders DigGoldTabInfo items as tabs with an icon, a label and an indicator, styled from each
 * item's isSelect flag. Taps on the tab container go to the listener set through
 * setOnItemClickListener. The adapter never flips isSelect itself; the listener's owner must
 * update the data and refresh.
 */
package com.zenvora.vip.adapter

import android.graphics.Typeface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.bean.DigGoldTabInfo
import com.zenvora.vip.R
import kotlinx.android.synthetic.main.item_dig_gold_vip_tab.view.*

class DigGoldVipAdapter : BaseQuickAdapter<DigGoldTabInfo, BaseViewHolder>(R.layout.item_dig_gold_vip_tab) {

    private var listener: OnItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: DigGoldTabInfo) {
        holder.itemView.apply {
            tv_tab.text = item.tabName
            if (item.isSelect) {
                iv_tab.setImageResource(item.tabSelectIcon)
                tv_tab.setTypeface(Typeface.DEFAULT_BOLD)
                view_indicator.show()
            } else {
                iv_tab.setImageResource(item.tabUnSelectIcon)
                view_indicator.gone()
                tv_tab.setTypeface(Typeface.DEFAULT)
            }
            // The position is read from the holder when the tap happens, not when the row is
            // bound, so it follows later moves; it is NO_POSITION (-1) if the row is no longer
            // bound.
            cl_tab.setOnClickListener { listener?.click(holder.bindingAdapterPosition , item) }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

}
