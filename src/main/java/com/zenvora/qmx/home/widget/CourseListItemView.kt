/*
 * Binds one WeekCourseDetail to a horizontal row that shows the start time, the title and one
 * badge per service level.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.time2Str
import com.zenvora.http.bean.WeekCourseDetail
import com.zenvora.qmx.home.R

class CourseListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_course_list_item, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
    }


    fun setData(weekCourseDetail: WeekCourseDetail) {
        // A null startTime leaves the time empty; otherwise it is formatted as HH:mm.
        findViewById<TextView>(R.id.tv_time).text = weekCourseDetail.startTime?.run {
            this.time2Str("HH:mm")
        }
        // With category "Stocks" and name "Intro" the title is "Stocks·Intro". A null or empty
        // category shows the name alone.
        findViewById<TextView>(R.id.tv_title).text = weekCourseDetail.courseCategoryName?.takeIf { it.isNotEmpty() }?.run {
            "$this·${weekCourseDetail.name}"
        } ?: weekCourseDetail.name
        // Each badge is shown only when serviceLevels contains its key. A null serviceLevels hides
        // all three.
        findViewById<ImageView>(R.id.iv_experience).showElseGone {
            weekCourseDetail.serviceLevels?.contains("experience") == true
        }
        findViewById<ImageView>(R.id.iv_standard).showElseGone {
            weekCourseDetail.serviceLevels?.contains("standard") == true
        }
        findViewById<ImageView>(R.id.iv_profession).showElseGone {
            weekCourseDetail.serviceLevels?.contains("profession") == true
        }
    }
}
