/*
 * Binds one row of a horizontally scrolling table in the same order as the sibling BaseZltjAdapter
 * subclasses. It hides line1, resizes the ll_jgdy frame and styles the ll_content cells. It then
 * casts the item to ZLTJJgdy and fills the count, method, receptionist and date cells.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.FrameLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.http.bean.IHorizontalScrollList
import com.zenvora.http.bean.ZLTJJgdy
import com.zenvora.qmx.quote.R

class ZLTJJgdyAdapter :
    BaseZltjAdapter(R.layout.layout_zltj_jgdy_view) {
    override fun convert(
        holder: BaseViewHolder,
        item: IHorizontalScrollList
    ) {
        holder.itemView.run {
            findViewById<View>(R.id.line1).gone()

            findViewById<FrameLayout>(R.id.ll_jgdy).resize()

            //首列常规样式，其余加粗
            var viewGroup = findViewById<LinearLayout>(R.id.ll_content)
            for (index in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(index)
                if (child is TextView) {
                    if (index == 0) child.setNormalStyle() else child.setBoldStyle()
                }
            }

            // Throws ClassCastException if the item is any other IHorizontalScrollList type.
            item as ZLTJJgdy

            findViewById<TextView>(R.id.tv_jgdy_num).text =
                "${item.partyNum}"
            findViewById<TextView>(R.id.tv_jgdy_method).text =
                item.activityType
            findViewById<TextView>(R.id.tv_jgdy_person).text =
                item.receptionistName
            // There is no "--" fallback here: a null surveyDate sets null text, which TextView
            // shows as empty.
            findViewById<TextView>(R.id.tv_jgdy_date).text =
                item.surveyDate?.time2YearMonth()
        }
    }

}
