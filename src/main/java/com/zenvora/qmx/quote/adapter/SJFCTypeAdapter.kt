/*
 * Draws one type-filter button, switching its background and text color on the item's isCheck
 * flag.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.http.bean.SJFCTypeBean
import com.zenvora.qmx.quote.R

class SJFCTypeAdapter : BaseQuickAdapter<SJFCTypeBean, BaseViewHolder>(R.layout.item_sjfc_type) {
    override fun convert(holder: BaseViewHolder, item: SJFCTypeBean) {
        val root = holder.itemView
        root.findViewById<TextView>(R.id.tv_sjfc_type).text = item.typeName
        // Each branch sets both background and text color, so a recycled button never mixes
        // selected and unselected styling; nothing here toggles isCheck, so the bound data must
        // already carry it.
        if (item.isCheck) {
            root.findViewById<FrameLayout>(R.id.ll_sjfc_type).setBackgroundResource(R.drawable.bg_sjfc_select_btn)
            root.findViewById<TextView>(R.id.tv_sjfc_type).setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            root.findViewById<FrameLayout>(R.id.ll_sjfc_type).setBackgroundResource(R.drawable.bg_sjfc_unselect_btn)
            root.findViewById<TextView>(R.id.tv_sjfc_type).setTextColor(Color.parseColor("#999999"))
        }
    }
}
