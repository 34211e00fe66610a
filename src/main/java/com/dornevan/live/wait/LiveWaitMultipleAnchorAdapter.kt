/*
 * Renders one row per host of a multi-host lesson, each item pairing a host with its scheduled
 * start time. bindData fills the avatar, the name behind a fixed label, the certification number
 * and the start time, shown as a today label plus hours and minutes on the current day and as
 * month, day and time otherwise.
 */
package com.dornevan.live.wait

import android.widget.ImageView
import android.widget.TextView
import com.dornevan.live.R
import com.zenvora.base.NewBaseQuickAdapter
import com.zenvora.base.NewBaseViewHolder
import com.zenvora.base.utils.DateTools
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.setInvisible
import com.zenvora.base.utils.setVisible
import com.zenvora.http.bean.LessonFragments

class LiveWaitMultipleAnchorAdapter(dataList: List<Pair<LessonFragments.Host, Long?>>) :
    NewBaseQuickAdapter<Pair<LessonFragments.Host, Long?>>(
        R.layout.view_live_wait_multiple_item,
        dataList
    ) {

    override fun bindData(
        holder: NewBaseViewHolder<Pair<LessonFragments.Host, Long?>>,
        data: Pair<LessonFragments.Host, Long?>
    ) {
        super.bindData(holder, data)
        holder.findViewById<ImageView>(R.id.iv_live_wait_anchor_header)?.apply {
            GlideUtils.loadCircleImage(this,data.first.avatar, R.drawable.ic_live_default_icon)
        }

        holder.findViewById<TextView>(R.id.tv_live_wait_anchor_name)?.apply {
            text = "主播·${data.first.name}"
        }

        holder.findViewById<TextView>(R.id.tv_live_wait_anchor_id)?.apply {
            text = data.first.certificationNo
        }

        // A null start time hides the time view as invisible rather than gone, so the row keeps
        // its space; a non-null one sets it visible again, which matters because holders are
        // reused.
        data.second?.apply {
            val second = this
            holder.findViewById<TextView>(R.id.tv_live_wait_time)?.apply {
                setVisible()
                text = buildString {
                    if (DateTools.isSameDay(System.currentTimeMillis(), second)) {
                        append("今天 ").append(DateTools.toHHmmDateFormat(second))
                    } else {
                        append(DateTools.toMM_dd_HH_mm(second))
                    }
                }
            }
        } ?: run {
            holder.findViewById<TextView>(R.id.tv_live_wait_time)?.setInvisible()
        }

    }
}
