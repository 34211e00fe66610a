package com.zenvora.qmx.quote.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.qmx.quote.R

/**
 * One row per party name of a survey event.
 */
class SurveyOrganAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_survey_organ_view) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_name, item)
    }
}
