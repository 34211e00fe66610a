/*
 * Draws a horizontal row of tab buttons: it sets each tab's text, marks selection with color and
 * background, shows an end cap only on the first or last tab, and forwards taps to a single
 * listener set through setOnItemClickListener.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.bean.DigGoldTabInfo
import com.zenvora.qmx.quote.R

class SMGMTabAdapter : BaseQuickAdapter<DigGoldTabInfo, BaseViewHolder>(R.layout.item_smgm_tab) {
    private var listener: OnItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: DigGoldTabInfo) {
        val root = holder.itemView
        root.findViewById<TextView>(R.id.tv_tab).text = item.tabName
        // Both caps are hidden first because a recycled view may carry a cap from another
        // position; with one item only ll_start shows, since position 0 matches the first branch
        // before the else-if is checked.
        root.findViewById<View>(R.id.ll_start).gone()
        root.findViewById<View>(R.id.ll_end).gone()
        if (holder.bindingAdapterPosition == 0) {
            root.findViewById<View>(R.id.ll_start).show()
        } else if (holder.bindingAdapterPosition == itemCount - 1) {
            root.findViewById<View>(R.id.ll_end).show()
        }
        if (item.isSelect) {
            root.findViewById<TextView>(R.id.tv_tab).setTextColor(Color.parseColor("#E74032"))
            root.findViewById<TextView>(R.id.tv_tab).setBackgroundResource(R.drawable.bg_data_centre_btn_selected)
        } else {
            root.findViewById<TextView>(R.id.tv_tab).setTextColor(Color.parseColor("#707070"))
            root.findViewById<TextView>(R.id.tv_tab).setBackgroundResource(R.drawable.bg_data_centre_btn_unselect)
        }
        root.findViewById<LinearLayout>(R.id.ll_smgm_tab).setOnClickListener {
            // The position is read at tap time, so it reflects moves made since binding; nothing
            // is reported until a listener is set.
            listener?.click(holder.bindingAdapterPosition, item)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
