/*
 * Binds one row of a horizontally scrolling list with an organisation's name, daily net buy value,
 * share of floating stock and publish date. Each bind hides line1, calls the base class's resize
 * on the row frame and restyles the content row's text views, then fills the cells, showing "--"
 * for any null field.
 */
package com.zenvora.qmx.quote.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IHorizontalScrollList
import com.zenvora.http.bean.ZLTJbxzj
import com.zenvora.qmx.quote.R

class ZLTJBxzjAdapter : BaseZltjAdapter(R.layout.layout_zltj_bxzj_view) {
    override fun convert(holder: BaseViewHolder, item: IHorizontalScrollList) {
        holder.itemView.apply {
            findViewById<View>(R.id.line1).gone()
            val frameLayout = findViewById<FrameLayout>(R.id.ll_bxzj)
            frameLayout.resize()
            val llContent = (findViewById<LinearLayout>(R.id.ll_content))
            llContent.apply {
                val size = childCount
                if (size > 0) {
                    // Only TextView children are restyled: index 0 gets the normal style and every
                    // later one the bold style, with indexes counted over all children.
                    for (index in 0 until size) {
                        val view = getChildAt(index)
                        if (view is TextView) {
                            if (index == 0) {
                                view.setNormalStyle()
                            } else {
                                view.setBoldStyle()
                            }
                        }
                    }
                }
            }
            // The cast throws ClassCastException for any other IHorizontalScrollList type, so this
            // adapter must only be given ZLTJbxzj items.
            val data = item as ZLTJbxzj
            findViewById<TextView>(R.id.tv_bxzj_name).text = data.orgName ?: "--"
            findViewById<TextView>(R.id.tv_bxzj_netbuy).text = data.netBuyDayVal?.unitTool("") ?: "--"
            findViewById<TextView>(R.id.tv_bxzj_netbuy).setTextColor(ColorService.getProfitOrLossColor(data.netBuyDayVal
                    ?: 0f))
            // The stored ratio is scaled by 100 before formatting, so 0.0345 becomes 3.45.
            findViewById<TextView>(R.id.tv_bxzj_ltg).text = data.prptFloataStock?.times(100)?.addPercentWitoutFlag() ?: "--"
            findViewById<TextView>(R.id.tv_bxzj_date).text = data.publishDate?.time2YearMonth() ?: "--"
        }
    }
}
