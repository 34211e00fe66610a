/*
 * Binds one rotation row, drawing only LdzfList items and leaving other items' views untouched.
 * The row fills four sharePriceActive columns, the current price and a signed percent change. It
 * then reads the host RotationDetailActivity's type to fill the name and rotation columns from
 * either the war-zone or the industry fields. Finally it colors price and change red, green or
 * grey by the sign of chgPct.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.util.TypedValue
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.LdzfList
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.RotationDetailActivity
import kotlinx.android.synthetic.main.item_ld_detail_list.view.*

class LdDetailListAdapter :
    BaseQuickAdapter<@JvmSuppressWildcards IRankTabList, BaseViewHolder>(R.layout.item_ld_detail_list) {
    override fun convert(holder: BaseViewHolder, item: IRankTabList) {

        // The host context must be a RotationDetailActivity; the cast throws otherwise, even
        // before the item type is checked.
        val mActivity = context as RotationDetailActivity
        val view = holder.itemView
        if (item is LdzfList) {
            view.tv_gj5.text = item.sharePriceActive5
            view.tv_gj13.text = item.sharePriceActive13
            view.tv_gj34.text = item.sharePriceActive34
            view.tv_gj55.text = item.sharePriceActive55

            view.tv_zxj.text = item.currentPrice

            // A null change counts as 0.0, so that row shows 0.00% in grey.
            val chgPct = item.chgPct?.toDouble() ?: 0.0


            // chgPct is scaled by 100 and given two decimals, so 0.0123 shows +1.23%, -0.005 shows
            // -0.50% and 0.0 shows 0.00%; only positive values get a "+" prefix.
            val zdfText = if (chgPct > 0) {
                "+" + String.format("%.2f", chgPct * 100) + "%"
            } else {
                String.format("%.2f", chgPct * 100) + "%"
            }

            view.tv_zdf.text = zdfText

            if (mActivity.type == "war") {
                view.tv_zqmc.text = item.warZoneName
                view.tv_zqld.text = item.warZoneInRotation

                // Red is used only when the war zone is 轮动 and industryInRotation is null; a
                // non-null industry state keeps the text grey even while the zone rotates.
                if (item.warZoneInRotation == "轮动" && item.industryInRotation == null) {
                    view.tv_zqld.setTextColor(Color.parseColor("#E6353A"))
                } else {
                    view.tv_zqld.setTextColor(Color.parseColor("#323232"))
                }

                // Names longer than five characters drop to 12sp. Both sizes are set explicitly,
                // so a recycled row does not keep the other size.
                if ((item.warZoneName?.length ?: 0) > 5) {
                    view.tv_zqmc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                } else {
                    view.tv_zqmc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                }

            } else {
                view.tv_zqmc.text = item.industryName
                view.tv_zqld.text = item.industryInRotation

                // This mirrors the war-zone rule: red only when the industry is 轮动 and
                // warZoneInRotation is null.
                if (item.industryInRotation == "轮动" && item.warZoneInRotation == null) {
                    view.tv_zqld.setTextColor(Color.parseColor("#E6353A"))
                } else {
                    view.tv_zqld.setTextColor(Color.parseColor("#323232"))
                }
            }

            when {
                // Price and change share one color, chosen by the same chgPct used for the percent
                // text.
                chgPct > 0 -> {
                    view.tv_zxj.setTextColor(Color.parseColor("#E6353A"))
                    view.tv_zdf.setTextColor(Color.parseColor("#E6353A"))
                }
                chgPct < 0 -> {
                    view.tv_zxj.setTextColor(Color.parseColor("#2CA93F"))
                    view.tv_zdf.setTextColor(Color.parseColor("#2CA93F"))
                }
                chgPct == 0.0 -> {
                    view.tv_zxj.setTextColor(Color.parseColor("#323232"))
                    view.tv_zdf.setTextColor(Color.parseColor("#323232"))
                }
            }
        }
    }
}
