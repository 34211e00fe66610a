/*
 * Binds each Course row of a recycled list to the live-tab header layout. Everything is read from
 * the item's nested lesson: cover, title, optional remark, formatted start time and a state tag
 * icon, and a tap on the cover routes to the live class screen.
 */
package com.zenvora.qmx.bbx.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.FormatUtil
import com.zenvora.http.bean.Course
import com.zenvora.qmx.bbx.R
import kotlinx.android.synthetic.main.view_living_tab_head.view.*

class PrivateMeetingTabAdapter :
    BaseQuickAdapter<Course, BaseViewHolder>(R.layout.view_living_tab_head) {

    override fun convert(holder: BaseViewHolder, item: Course) {
        val course = item.lesson
        holder.itemView.apply {
			iv_cover.setImageUrl(course?.coverUrl)
			tv_title.text = course?.lessonName
			// Visibility is set in both branches because rows are recycled, so a row that hid the
			// remark must show it again for the next item.
			if (course?.remark == null) {
				tv_remark.gone()
			} else {
				tv_remark.show()
				tv_remark.text = course.remark
			}
			// A missing start timestamp is formatted as 0 instead of being skipped.
			val startStr = FormatUtil.time2Str(course?.startTimestamp ?: 0L, "yyyy/MM/dd HH:mm")
			tv_time.text = "直播时间：${startStr}"
			// A null or unlisted state clears iv_type.
			when (course?.state) {
				"live_replay" -> iv_type.setImageResource(R.drawable.ic_live_playback_tag)
				"live_over" -> iv_type.setImageResource(R.drawable.ic_live_over_tag)
				"live_wait" -> iv_type.setImageResource(R.drawable.ic_waiting_live_tag)
				"live_being" -> iv_type.setImageResource(R.drawable.ic_living_tag)
				else -> iv_type.setImageDrawable(null)
			}
			// "/class/living" gets the item's course id and its lesson's id.
			iv_cover.setOnClickListener {
				// A null course id is sent as -1, while a null lesson id is passed on as a null
				// string.
				ARouter.getInstance()
					.build("/class/living")
					.withInt("courseId", item.courseId?.toInt() ?: -1)
					.withString("lessonId", course?.id?.toString())
					.navigation()
			}
		}
	}

}
