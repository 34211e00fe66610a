/*
 * Binds a news item for the diagnosis screen with its title, its source and formatted publish
 * time, and a sentiment label. Tapping the item opens the article's url through an in-app web
 * route.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.getNewsTime
import com.zenvora.http.bean.DiagnoseNewData
import com.zenvora.qmx.quote.R

class DiagnoseNewsAdapter : BaseQuickAdapter<DiagnoseNewData, BaseViewHolder>(R.layout.item_diagnose_news) {
    override fun convert(holder: BaseViewHolder, item: DiagnoseNewData) {
        holder.itemView.findViewById<TextView>(R.id.tv_news_title).text = item.title
        // The publish time is formatted by getNewsTime before being joined to the source with two
        // spaces.
        val publishTime = item.publishTime.getNewsTime()
        holder.itemView.findViewById<TextView>(R.id.tv_other_info).text = item.publishSite + "  " + publishTime
        // Sentiment values 0, -1 and 1 each set both the label and its colour; any other value
        // sets neither, so the TextView keeps what it last showed.
        if (item.sentiment == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_sentiment).text = "中性"
            holder.itemView.findViewById<TextView>(R.id.tv_sentiment).setTextColor(Color.parseColor("#FFFFFF"))
        } else if (item.sentiment == -1) {
            holder.itemView.findViewById<TextView>(R.id.tv_sentiment).text = "利空"
            holder.itemView.findViewById<TextView>(R.id.tv_sentiment).setTextColor(Color.parseColor("#2CA93F"))
        } else if (item.sentiment == 1) {
            holder.itemView.findViewById<TextView>(R.id.tv_sentiment).text = "利好"
            holder.itemView.findViewById<TextView>(R.id.tv_sentiment).setTextColor(Color.parseColor("#E6353A"))
        }
        // Navigation goes through the ARouter path /app/web with the item's url as the "url"
        // extra.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_item).setOnClickListener {
            ARouter.getInstance().build("/app/web").withString("url", item.url).navigation()
        }
    }
}
