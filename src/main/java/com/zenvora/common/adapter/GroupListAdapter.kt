/*
 * Shows a checklist of groups in which a tap flips isCheck on the bound item, redraws that row's
 * checkbox in place and hands the item to the callback. The group named 我的自选 always shows a
 * disabled icon and dimmed text. The default listener does nothing, so taps before setOnItemClick
 * are harmless.
 */
package com.zenvora.common.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.R
import com.zenvora.http.bean.GroupListData

class GroupListAdapter : BaseQuickAdapter<GroupListData, BaseViewHolder>(R.layout.view_group_item) {

    private var listener: ((GroupListData) -> Unit) = {

    }
    private val disableColor by lazy {
        ContextCompat.getColor(context, R.color.ds_fourth_level_text)
    }

    private val normal by lazy {
        ContextCompat.getColor(context, R.color.ds_nature)
    }

    override fun convert(holder: BaseViewHolder, item: GroupListData) {
        val itemView = holder.itemView
        // Set again on each bind and tied to the current item. The flag is stored on the model, so
        // a rebind shows the same state.
        itemView.setOnClickListener {
            item.isCheck = !item.isCheck
            // Redraws only this row's icon, with no notify call.
            itemView.setImageRes(item)
            listener.invoke(item)
        }

        // The 我的自选 group gets the disabled icon whatever its isCheck value.
        if (item.groupName == "我的自选") {
            itemView.findViewById<ImageView>(R.id.cb).setImageResource(R.drawable.ic_stock_disable)
        } else {
            itemView.setImageRes(item)
        }
        // Set on every bind, disabled only for 我的自选, so a recycled row does not keep the previous
        // state.
        itemView.findViewById<ConstraintLayout>(R.id.cl_content).isEnabled = item.groupName != "我的自选"

       itemView.findViewById<TextView>(R.id.tv_name).setTextColor(if (item.groupName == "我的自选") disableColor else normal)

        itemView.findViewById<TextView>(R.id.tv_name).setText(item.groupName)
    }

    /**
     * Maps isCheck to the checked or unchecked icon on this row's cb view.
     */
    private fun View.setImageRes(item: GroupListData) {
        findViewById<ImageView>(R.id.cb).setImageResource(if (item.isCheck) R.drawable.ic_stock_check else R.drawable.ic_stock_uncheck)
    }

    fun setOnItemClick(listener: ((GroupListData) -> Unit)) {
        this.listener = listener
    }
}
