/*
 * Binds live-lesson courses into a card list. Each row shows the lesson's cover, name, optional
 * remark, start time and a state tag icon, and tapping the cover opens the live room route. Spacer
 * views pad the two ends of the list. Almost every field comes from the nested lesson, which may
 * be null, so each read is null-safe.
 */
package com.zenvora.vip.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.FormatUtil
import com.zenvora.http.bean.Course
import com.zenvora.vip.R

/**
 * 直播间 适配器
 */
class LivingCourseAdapter() : BaseQuickAdapter<Course, BaseViewHolder>(R.layout.item_living_course) {

    override fun convert(holder: BaseViewHolder, item: Course) {

        val lesson = item.lesson
        // view_top shows only on the first row and view_bottom only on the last, so a list with
        // one item shows both.
        if (holder.layoutPosition == 0) {
            holder.itemView.findViewById<View>(R.id.view_top).show()
        } else {
            holder.itemView.findViewById<View>(R.id.view_top).gone()
        }
        if (holder.layoutPosition == itemCount - 1) {
            holder.itemView.findViewById<View>(R.id.view_bottom).show()
        } else {
            holder.itemView.findViewById<View>(R.id.view_bottom).gone()
        }

        holder.itemView.findViewById<ImageFilterView>(R.id.iv_cover).setImageUrl(lesson?.coverUrl)
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = lesson?.lessonName

        // Only null hides the remark; an empty string keeps the view shown with no text.
        if (lesson?.remark == null) {
            holder.itemView.findViewById<TextView>(R.id.tv_remark).gone()
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_remark).show()
            holder.itemView.findViewById<TextView>(R.id.tv_remark).text = lesson?.remark
        }

        holder.itemView.findViewById<TextView>(R.id.tv_remark).text = lesson?.remark
        // A missing start timestamp is formatted as 0L rather than skipped.
        var time = FormatUtil.time2Str(lesson?.startTimestamp ?: 0L, "yyyy/MM/dd HH:mm")
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = "直播时间：$time"
        // A state outside these four, including null, sets no icon, so a recycled row keeps the
        // tag it showed last.
        when (lesson?.state) {
            "live_wait" -> holder.itemView.findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.ic_waiting_live_tag)
            "live_being" -> holder.itemView.findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.ic_living_tag)
            "live_over" -> holder.itemView.findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.ic_live_over_tag)
            "live_replay" -> holder.itemView.findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.ic_live_playback_tag)
        }

        // Only the cover opens the live room, with the course and lesson ids it reads.
        holder.itemView.findViewById<ImageFilterView>(R.id.iv_cover).setOnClickListener {
            // A null courseId is sent as -1, and a null lesson id is passed as a null string
            // extra.
            ARouter.getInstance().build("/class/living").withInt("courseId", item.courseId?.toInt() ?: -1)
                .withString("lessonId", lesson?.id?.toString()).navigation()
        }

    }
}
