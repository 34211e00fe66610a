/*
 * Binds survey records to rows showing a two-line date, the content and the party names. Two click
 * targets navigate through ARouter, both passing stockId and eventId.
 */
package com.zenvora.qmx.quote.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.time2Str
import com.zenvora.http.bean.SurveyRecord
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_survey_detail_view.view.*

class SurveyDetailAdapter :
    BaseQuickAdapter<SurveyRecord, BaseViewHolder>(R.layout.item_survey_detail_view) {

    // Read when a click happens, not at bind time, so it must be set before rows are tapped. Later
    // changes apply without rebinding.
    var stockId = ""

    override fun convert(holder: BaseViewHolder, item: SurveyRecord) {
        val itemView = holder.itemView

        // The year pattern goes on the first line and the month-day pattern on the second, joined
        // by a newline.
        itemView.tv_date.text = StringBuilder().append(item.surveyDate?.time2Str("yyyy"))
            .append("\n").append(item.surveyDate?.time2Str("MM-dd")).toString()

        itemView.tv_title.text = item.content

        itemView.tv_content.text = item.partyNames

        // Tapping tv_all opens the survey-organ route; any other tap on the row opens the content
        // route below.
        itemView.tv_all.setOnClickListener {
            ARouter.getInstance().build("/stock/survey-organ")
                .withString("stockId", stockId)
                .withString("eventId", item.eventId)
                .navigation()
        }

        holder.itemView.setOnClickListener {
            ARouter.getInstance().build("/app/content")
                .withString("stockId", stockId)
                .withString("eventId", item.eventId)
                .navigation()
        }

    }
}
