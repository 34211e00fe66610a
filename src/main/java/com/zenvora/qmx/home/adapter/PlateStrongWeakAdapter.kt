/*
 * Lays out a grid of plate cells five to a row, sizing each cell from the screen width and
 * colouring it by the sign of its change percentage. Tapping a cell opens the quote detail for
 * that plate.
 */
package com.zenvora.qmx.home.adapter

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.PlateStrongAndWeak
import com.zenvora.qmx.home.R

class PlateStrongWeakAdapter : BaseQuickAdapter<PlateStrongAndWeak, BaseViewHolder>(R.layout.item_plate_strong_weak_view) {
    private val paddingWidth = ConvertUtils.dp2px(4f)
    private val margin = ConvertUtils.dp2px(12f)
    /**
     * Five cells share the screen minus two outer margins and four gaps; with dp2px giving 12 and
     * 36 on a 1080 px screen, (1080 - 72 - 48) / 5 = 192 px, and 5 × 192 + 4 × 12 fills the 1008
     * px between margins.
     */
    private var itemWidth = (ScreenUtils.getScreenWidth() - margin * 2 - paddingWidth * 4) / 5
    override fun convert(holder: BaseViewHolder, item: PlateStrongAndWeak) {
        val adapterPosition = holder.adapterPosition
        val itemView = holder.itemView
        val layoutParams = itemView.findViewById<FrameLayout>(R.id.fl_content).layoutParams as GridLayoutManager.LayoutParams
        layoutParams.width = itemWidth
        // The last item of each row of five has no right margin
        if (adapterPosition % 5 == 4) {
            layoutParams.setMargins(0, paddingWidth, 0, 0)
        } else {
            layoutParams.setMargins(0, paddingWidth, paddingWidth, 0)
        }
        itemView.findViewById<FrameLayout>(R.id.fl_content).layoutParams = layoutParams
        // A null change counts as zero, so it gets the green background because only values above
        // zero are red.
        val chgPct = item.chgPct ?: 0.0
        itemView.findViewById<LinearLayout>(R.id.ll_content)
            .setBackgroundResource(if (chgPct > 0) R.drawable.bg_strong_weak_red else R.drawable.bg_strong_weak_green)
        itemView.findViewById<TextView>(R.id.tv_plate).text = item.themeName
        // chgPct is scaled by 100 before formatting, so 0.0125 becomes 1.25, and the text shrinks
        // from 15 to 13 sp once the formatted string is longer than six characters.
        val addPercent = (chgPct * 100).addPercent()
        itemView.findViewById<TextView>(R.id.tv_zdf).text = addPercent
        itemView.findViewById<TextView>(R.id.tv_zdf).setTextSize(if (addPercent.length > 6) 13f else 15f)
        itemView.setOnClickListener {
            itemView.gotoQuoteDetail("BK." + item.themeId, item.themeName ?: "")
        }
    }
}
