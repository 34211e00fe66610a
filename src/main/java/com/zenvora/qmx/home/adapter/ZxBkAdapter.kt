/*
 * Renders each HoldPositionDetail as one page of a banner carousel. onCreateHolder inflates
 * item_zx_bk_view, and ZxBkHolder caches its three text views, so onBindView only writes text and
 * color into them for each page shown. A bound page shows the item's maxIncrease as a styled
 * signed percent, the day it was picked formatted as month-day, and its remark.
 */
package com.zenvora.qmx.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.utils.round
import com.zenvora.base.utils.time2Str
import com.zenvora.design.ColorService
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.qmx.home.R
import com.youth.banner.adapter.BannerAdapter
import kotlin.math.abs

class ZxBkAdapter(data: MutableList<HoldPositionDetail>? = null) :
    BannerAdapter<HoldPositionDetail, ZxBkAdapter.ZxBkHolder>(data) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ZxBkHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_zx_bk_view, parent, false)
        return ZxBkHolder(
            view
        )
    }

    override fun onBindView(
        holder: ZxBkHolder?,
        data: HoldPositionDetail?,
        position: Int,
        size: Int
    ) {
        holder?.apply {
            // maxIncrease is a fraction that is scaled to a signed percent. For example,
            // 0.1234 becomes 12.34. A missing value shows as 0.0.
            var percent = data?.maxIncrease?.let {
                it * 100
            } ?: 0.0
            // The span is built in three runs: the sign at size 16, the magnitude at 20 and the
            // percent sign at 11. The magnitude is rounded to two places and printed in plain
            // notation.
            tvPercent.text = SpannableStringUtils.Builder()
                .append(if (percent > 0.0) "+" else "-")
                .setFontSize(16, true)
                .append(abs(percent).round(2).toPlainString())
                .setFontSize(20, true)
                .append("%")
                .setFontSize(11, true)
                .create()
            // The color is picked from the signed percent, so gains and losses differ.
            tvPercent.setTextColor(
                ColorService.getProfitOrLossColor(percent)
            )
            tvEnterTime.text = "${data?.inTime?.time2Str("MM-dd")}入选"
            tvEnterDes.text = data?.remark
        }
    }


    /**
     * Looks up the three text views once, when the item view is created, so binding does no view
     * lookups.
     */
    class ZxBkHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPercent: TextView = itemView.findViewById(R.id.percent)
        val tvEnterTime: TextView = itemView.findViewById(R.id.tv_enter_time)
        val tvEnterDes: TextView = itemView.findViewById(R.id.tv_enter_des)
    }
}
