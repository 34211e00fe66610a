package com.zenvora.qmx.quote.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.qmx.quote.R

/**
 * One row per party name of a survey event.
 */
class SurveyOrganAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_survey_organ) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.findViewById<TextView>(R.id.tv_organ_name).text = item
    }
}
