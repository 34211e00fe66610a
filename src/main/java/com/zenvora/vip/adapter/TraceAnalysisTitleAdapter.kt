/*
 * Binds each tracking-analysis tab title and styles it from item.select. A selected tab uses the
 * darker color, the selected background, 14sp and bold; an unselected one uses the gray color, the
 * unselected background, 12sp and normal weight. Start and end split views appear only on items
 * flagged as first or last. Every branch sets its views explicitly, so recycled holders take no
 * style from an earlier tab.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.KitTabTitle
import com.zenvora.vip.R

/**
 * 跟踪解析Title
 */

class TraceAnalysisTitleAdapter :
    BaseQuickAdapter<KitTabTitle, BaseViewHolder>(R.layout.item_trace_analysis_title) {

    override fun convert(holder: BaseViewHolder, item: KitTabTitle) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_trace_analysis_title).text = item.title
            // Color, background, size and typeface are all set in both branches, so switching a
            // tab between selected and unselected resets every one of them.
            if (item.select){
                findViewById<TextView>(R.id.tv_trace_analysis_title).setTextColor(Color.parseColor("#704F1C"))
                findViewById<TextView>(R.id.tv_trace_analysis_title).setBackgroundResource(R.drawable.shape_trace_analysis_tab_select)
                findViewById<TextView>(R.id.tv_trace_analysis_title).setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                findViewById<TextView>(R.id.tv_trace_analysis_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }else{
                findViewById<TextView>(R.id.tv_trace_analysis_title).setTextColor(Color.parseColor("#909090"))
                findViewById<TextView>(R.id.tv_trace_analysis_title).setBackgroundResource(R.drawable.shape_trace_analysis_tab_unselect)
                findViewById<TextView>(R.id.tv_trace_analysis_title).setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
                findViewById<TextView>(R.id.tv_trace_analysis_title).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            // Shown only when isFirstItem is true and hidden otherwise; both calls are needed
            // because the holder may have shown it before.
            if (item.isFirstItem){
                findViewById<View>(R.id.view_start_split).show()
            }else{
                findViewById<View>(R.id.view_start_split).gone()
            }
            // Shown only when isEndItem is true and hidden otherwise.
            if (item.isEndItem){
                findViewById<View>(R.id.view_end_split).show()
            }else{
                findViewById<View>(R.id.view_end_split).gone()
            }
        }
    }

}
