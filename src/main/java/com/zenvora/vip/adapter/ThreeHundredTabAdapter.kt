/*
 * Binds each industry tab as "name(total)" and styles it from item.isSelect. A selected tab gets a
 * gradient background and bold text; an unselected one gets a plain background and normal text.
 * This adapter only reads isSelect; it never changes it.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.FrameLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.http.bean.PortfolioIndustryList
import com.zenvora.vip.R

/**
 *  入选股票池，item_three_hundred_tab
 */

class ThreeHundredTabAdapter :
    BaseQuickAdapter<PortfolioIndustryList, BaseViewHolder>(R.layout.item_three_hundred_tab) {

    override fun convert(holder: BaseViewHolder, item: PortfolioIndustryList) {
        holder.itemView.apply {
            // For example, name "Bank" with total 12 shows "Bank(12)".
            findViewById<TextView>(R.id.tv_name).text = "${item.name}(${item.total})"
            // Both branches set the background, color and typeface, so a recycled tab always drops
            // the previous tab's style.
            if (item.isSelect) {
                findViewById<FrameLayout>(R.id.fl).setBackgroundResource(R.drawable.shape_gradient_yellow_bg)
                findViewById<TextView>(R.id.tv_name).setTextColor(Color.parseColor("#704F1C"))
                findViewById<TextView>(R.id.tv_name).setTypeface(null, Typeface.BOLD)
            } else {
                findViewById<FrameLayout>(R.id.fl).setBackgroundResource(R.drawable.shape_hold_tab_uncheck)
                findViewById<TextView>(R.id.tv_name).setTextColor(Color.parseColor("#909090"))
                findViewById<TextView>(R.id.tv_name).setTypeface(null, Typeface.NORMAL)
            }

        }
    }

}
