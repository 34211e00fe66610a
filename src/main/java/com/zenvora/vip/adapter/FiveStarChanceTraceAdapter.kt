/*
 * Shows HoldTranceOrAnalyse entries as a timeline. Each row shows a day label, an hour and the
 * body title, plus an icon for video or audio content. Tapping a row opens the article-detail
 * route with the body id and type 0. When the adapter's context is QuoteChanceActivity, the tap
 * also records a tracking event with that activity's portfolio and period ids.
 */
package com.zenvora.vip.adapter

import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getFiveStartChanceTraceDay
import com.zenvora.base.utils.getFiveStartChanceTraceHour
import com.zenvora.common.BuryService
import com.zenvora.http.bean.HoldTranceOrAnalyse
import com.zenvora.http.bean.QuoteChanceBury
import com.zenvora.vip.R
import com.zenvora.vip.activity.QuoteChanceActivity
import kotlinx.android.synthetic.main.item_five_star_chance_trace.view.*
import java.util.Date

class FiveStarChanceTraceAdapter :
    BaseQuickAdapter<HoldTranceOrAnalyse, BaseViewHolder>(R.layout.item_five_star_chance_trace) {

    override fun convert(holder: BaseViewHolder, item: HoldTranceOrAnalyse) {
        val mContext = context
        holder.itemView.apply {
            // A missing publishTime is passed on as 0L, which Date reads as the epoch, so both
            // formatters always get a value.
            tv_chance_trace_day.text = getFiveStartChanceTraceDay(item.publishTime ?: 0L)
            iv_chance_trace_time.text = getFiveStartChanceTraceHour(Date(item.publishTime ?: 0L))
            iv_chance_trace_content.text = item.body?.title
            // isSameDay is used as given. Both branches set visibility because recycled views keep
            // the previous row's state.
            if (item.isSameDay) {
                tv_chance_trace_day.gone()
            } else {
                tv_chance_trace_day.show()
            }
            setOnClickListener {
                ARouter.getInstance().build("/vip/article_detail")
                    .withString("id", item.body?.id)
                    .withInt("type", 0)
                    .navigation()
                // The tracking call runs only when the context is that activity; in any other
                // host, the tap only navigates.
                if (mContext is QuoteChanceActivity){
                    BuryService.bury("quote_chance_trace", QuoteChanceBury(
                        mContext.portfolioId.toString(),
                        mContext.currentPeriodId.toString(),
                        null,
                        null,
                        null,
                        item.body?.id
                    ))
                }
            }
            // The icon is hidden first and shown again only for the two media types below, so a
            // null or other content type leaves it hidden.
            iv_chance_trace.gone()
            when(item.body?.contentType) {
                "video/url" -> {
                    iv_chance_trace.show()
                    iv_chance_trace.setImageDrawable(ContextCompat.getDrawable(mContext , R.drawable.ic_vip_broadcast))
                }
                "audio/url" -> {
                    iv_chance_trace.show()
                    iv_chance_trace.setImageDrawable(ContextCompat.getDrawable(mContext , R.drawable.ic_vip_sound))
                }
            }
        }
    }
}
