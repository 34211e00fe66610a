/*
 * Binds each hot theme row with its name, last price and change percentage, tinting price and
 * change by the sign of the change. It also shows an up/down count string coloured in three parts.
 * Tapping a row routes to the stock detail screen with the theme id as the stock id. Implementing
 * LoadMoreModule enables the library's load-more support for this list.
 */
package com.zenvora.qmx.home.adapter

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.design.ColorService
import com.zenvora.http.bean.HotspotTheme
import com.zenvora.qmx.home.R

class PlateZfAdapter : BaseQuickAdapter<HotspotTheme, BaseViewHolder>(R.layout.item_plate_zf_view), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: HotspotTheme) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_name).text = item.themeName
        itemView.findViewById<TextView>(R.id.tv_price).text = item.lastPrice?.toString()
        itemView.findViewById<TextView>(R.id.tv_zdf).text = item.chgPct?.addPercent()
        // A null change is treated as 0.0 for the colour only, while the change text is set to
        // null.
        val profitOrLossColor = ColorService.getProfitOrLossColor(item.chgPct ?: 0.0)
        itemView.findViewById<TextView>(R.id.tv_zdf).setTextColor(profitOrLossColor)
        itemView.findViewById<TextView>(R.id.tv_price).setTextColor(profitOrLossColor)
        // Each setForegroundColor applies to the segment appended just before it, so the up count,
        // slash and down count get the profit, neutral and loss colours.
        itemView.findViewById<TextView>(R.id.tv_zd_num).text = SpannableStringUtils.Builder()
            .append(item.upCount.toString())
            .setForegroundColor(ColorService.profitColor)
            .append("/")
            .setForegroundColor(ColorService.natureColor)
            .append(item.downCount.toString())
            .setForegroundColor(ColorService.lossColor)
            .create()
        itemView.setOnClickListener {
            ARouter.getInstance().build("/stock/detail")
                .withString("stockId", "BK." + item.themeId)
                .withString("stockName", item.themeName)
                .navigation()
        }
    }
}
