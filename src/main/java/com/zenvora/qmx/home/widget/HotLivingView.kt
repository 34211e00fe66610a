/*
 * Renders one live-lesson card from a Course and opens the live tab of the main screen when its
 * header text is tapped. setLiveData fills in the cover, a state badge, the title, an optional
 * remark and a time range. It does nothing when the course or its lesson is null, so the card
 * keeps whatever it showed before.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.utils.time2Str
import com.zenvora.http.bean.Course
import com.zenvora.qmx.home.R

class HotLivingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_hot_live, this)
        findViewById<TextView>(R.id.tv_live).setOnClickListener {
            //跳转直播首页
            ARouter.getInstance().build("/app/main").withString("action", "live").navigation()
        }
    }

    fun setLiveData(course: Course?) {
        val lesson = course?.lesson ?: return
        findViewById<ImageFilterView>(R.id.iv_live).setImageUrl(lesson.coverUrl, R.drawable.bg_video)
        // Only these four state strings change the badge; any other value leaves the previous
        // badge image in place.
        when (lesson.state) {
            "live_replay" -> findViewById<ImageView>(R.id.iv_live_state).setImageResource(R.drawable.bg_live_replay)
            "live_over" -> findViewById<ImageView>(R.id.iv_live_state).setImageResource(R.drawable.bg_live_over)
            "live_wait" -> findViewById<ImageView>(R.id.iv_live_state).setImageResource(R.drawable.bg_live_wait)
            "live_being" -> findViewById<ImageView>(R.id.iv_live_state).setImageResource(R.drawable.bg_living)
        }

        findViewById<TextView>(R.id.tv_live_title).text = lesson.lessonName
        findViewById<TextView>(R.id.tv_live_des).text = lesson.remark
        // The remark's visibility follows whether the remark is null or empty.
        findViewById<TextView>(R.id.tv_live_des).goneElseShow { lesson.remark.isNullOrEmpty() }

        val date = lesson.startTimestamp.time2Str("yyyy-MM-dd")
        val start = lesson.startTimestamp.time2Str("HH:mm")
        // With an end time of 20:30 this yields "-20:30". A null end gives an empty string, so the
        // button shows only the date and the start time, such as the date followed by 19:00 with
        // no range.
        val end = lesson.endTimestamp?.run { "-" + this.time2Str("HH:mm") } ?: ""
        findViewById<ShapeButton>(R.id.tv_live_time).text = "$date $start$end"
    }
}
