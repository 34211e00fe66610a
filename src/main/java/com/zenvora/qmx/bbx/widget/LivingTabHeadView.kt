/*
 * Header that shows one live lesson: its cover, title, optional remark, start time and a state
 * badge. Clicking the cover opens the live screen through ARouter. setLivingInfo reads only the
 * first course in the list, so the list must hold at least one entry.
 */
package com.zenvora.qmx.bbx.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.FormatUtil
import com.zenvora.http.bean.Course
import com.zenvora.qmx.bbx.R
import kotlinx.android.synthetic.main.view_living_tab_head.view.*
import java.util.ArrayList

class LivingTabHeadView  @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_living_tab_head, this)
    }

    fun setLivingInfo(lessons: ArrayList<Course>) {
        // Clears the title's compound drawables and hides the split line each time info is set.
        tv_title.setCompoundDrawables(null, null, null, null)
        view_split.gone()
        val lesson = lessons[0].lesson
        iv_cover.setImageUrl(lesson?.coverUrl)
        tv_title.text = lesson?.lessonName
        // After this null check, Kotlin smart-casts lesson, so lesson.remark can be used directly
        // in the else branch.
        if (lesson?.remark == null) {
            tv_remark.gone()
        } else {
            tv_remark.show()
            tv_remark.text = lesson.remark
        }
        // A missing start timestamp is formatted as 0.
        val time = FormatUtil.time2Str(lesson?.startTimestamp?:0, "yyyy/MM/dd HH:mm")
        tv_time.text = "直播时间："+time
        // A null or unknown state leaves iv_type showing whatever image it already had.
        when (lesson?.state) {
            "live_wait" -> {
                iv_type.setImageResource(R.drawable.ic_waiting_live_tag)
            }
            "live_being" -> {
                iv_type.setImageResource(R.drawable.ic_living_tag)
            }
            "live_replay" -> {
                iv_type.setImageResource(R.drawable.ic_live_playback_tag)
            }
            "live_over" -> {
                iv_type.setImageResource(R.drawable.ic_live_over_tag)
            }
            else -> {

            }
        }

        // Passes the first course's ids.
        iv_cover.setOnClickListener {
            //跳转直播
            ARouter.getInstance()
                .build("/class/living")
                .withInt("courseId", lessons[0].courseId?.toInt() ?: -1)
                .withString("lessonId", lesson?.id?.toString())
                .navigation()
        }
    }
}
