/*
 * Fills an inflated card from the first course in a list: cover, title, remark, formatted start
 * time and a badge image chosen by lesson state. A lesson waiting to go live with a course id also
 * shows a subscribe button, whose tap goes to the listener from setOnItemClick. That listener is
 * read at tap time, so it can be set before or after setLivingInfo. Tapping the cover navigates to
 * the living route.
 */
package com.zenvora.qmx.classes.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.FormatUtil
import com.zenvora.http.bean.Course
import com.zenvora.qmx.classes.R

import kotlinx.android.synthetic.main.view_today_private_living.view.*

/**
 * 今日私塾直播
 */
class TodayPrivateLivingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Type code passed to the listener when the subscribe button is tapped.
         */
        const val TYPE_SUBSCRIBE_COURSE = 1
    }

    private var listener: OnItemClickListener? = null

    init {
        inflate(context, R.layout.view_today_private_living, this)
    }

    @SuppressLint("SetTextI18n")
    fun setLivingInfo(lessons: ArrayList<Course>) {
        // Only index 0 is read, so the list must be non-empty or this throws
        // IndexOutOfBoundsException.
        val livingDetail = lessons[0].lesson
        val courseId = lessons[0].courseId
        iv_cover.setImageUrl(livingDetail?.coverUrl)
        tv_title.text = livingDetail?.lessonName
        tv_remark.text = livingDetail?.remark
        // A missing start timestamp falls back to 0L instead of skipping the time line.
        val time = FormatUtil.time2Str(livingDetail?.startTimestamp ?: 0L, "yyyy/MM/dd HH:mm")
        tv_time.text = "直播时间：${time}"
        // A state outside these four leaves iv_type with whatever image it already had.
        when (livingDetail?.state) {
            "live_wait" -> {
                iv_type.setImageResource(R.drawable.bg_living_blue)
            }
            "live_replay" -> {
                iv_type.setImageResource(R.drawable.bg_living_yellow)
            }
            "live_being" -> {
                iv_type.setImageResource(R.drawable.bg_living_red)
            }
            "live_over" -> {
                iv_type.setImageResource(R.drawable.bg_living_gray)
            }
        }
        if (livingDetail?.state == "live_wait" && !TextUtils.isEmpty(courseId)) {
            sb_appoint_see.show()
            sb_appoint_see.setOnClickListener {
                listener?.click(TYPE_SUBSCRIBE_COURSE, courseId)
            }
        }

        // courseId is parsed with toInt, so a null id sends -1 and a non-numeric one throws
        // NumberFormatException.
        iv_cover.setOnClickListener {
            // Passes the first course's ids to the living page.
            ARouter.getInstance().build("/class/living").withInt("courseId", courseId?.toInt() ?: -1)
                .withString("lessonId", livingDetail?.id?.toString()).navigation()
        }
    }

    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

}
