/*
 * Binds industry filter entries into a popup list, one TextView per entry showing the name and
 * count. Each row is styled as selected or unselected from the item's isSelect flag. The adapter
 * only reads that flag, so whatever code changes it must refresh the list for rows to restyle.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.http.bean.PortfolioIndustryList
import com.zenvora.vip.R

/**
 * 行业筛选弹窗弹窗
 */
class IndustryPopAdapter : BaseQuickAdapter<PortfolioIndustryList, BaseViewHolder>(R.layout.item_industry_pop) {
    override fun convert(holder: BaseViewHolder, item: PortfolioIndustryList) {
        // The label joins name and total, e.g. name Bank with total 12 shows Bank(12).
        holder.itemView.findViewById<TextView>(R.id.tv_industry_name).text = "${item.name}(${item.total})"
        // Both branches set background, color and weight together, so a recycled row never keeps
        // the previous item's style.
        if (item.isSelect){
            holder.itemView.findViewById<TextView>(R.id.tv_industry_name).setBackgroundResource(R.drawable.shape_trace_analysis_tab_select)
            holder.itemView.findViewById<TextView>(R.id.tv_industry_name).setTextColor(Color.parseColor("#704F1C"))
            holder.itemView.findViewById<TextView>(R.id.tv_industry_name).setTypeface(null, Typeface.BOLD)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_industry_name).setBackgroundResource(R.drawable.shape_hold_tab_uncheck)
            holder.itemView.findViewById<TextView>(R.id.tv_industry_name).setTextColor(Color.parseColor("#909090"))
            holder.itemView.findViewById<TextView>(R.id.tv_industry_name).setTypeface(null, Typeface.NORMAL)
        }
    }
}
