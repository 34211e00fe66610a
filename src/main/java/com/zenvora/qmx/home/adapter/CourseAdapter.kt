/*
 * Shows Course items as banner pages. onCreateHolder inflates item_home_course_view, and
 * CourseHolder looks up every child view once per page. onBindView then fills the cover, title,
 * type icon and name, a status label chosen by lesson.state, and an optional lecturer line. It
 * also sets a click that opens the course details screen.
 */
package com.zenvora.qmx.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeConstraintLayout
import com.norroro.classroom.ClassroomRouterImpl
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.utils.DateTools
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.http.bean.Course
import com.zenvora.qmx.home.R
import com.youth.banner.adapter.BannerAdapter

class CourseAdapter(
    data: List<Course>? = null,
) : BannerAdapter<Course, CourseAdapter.CourseHolder>(data) {

    class CourseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val head: ImageView = itemView.findViewById(R.id.iv_course)
        val anchorInfo: TextView = itemView.findViewById(R.id.anchor_info)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_course_title)
        val ivCourseType: ImageView = itemView.findViewById(R.id.iv_course_type)
        val tvCourseType: TextView = itemView.findViewById(R.id.tv_course_type)
        val tvTime: TextView = itemView.findViewById(R.id.tv_live_time)
        val tvTimeImageView: ImageView = itemView.findViewById(R.id.tv_live_time_icon)
        val clRoot: ShapeConstraintLayout = itemView.findViewById(R.id.cl_root)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CourseHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CourseHolder(inflater.inflate(R.layout.item_home_course_view, parent, false))
    }

    override fun onBindView(holder: CourseHolder?, data: Course?, position: Int, size: Int) {
        // If the holder or the Course's lesson is null, the method returns before any view is
        // touched.
        val holder = holder ?: return
        val lesson = data?.lesson ?: return
        holder.head.setImageUrl(lesson.coverUrl)
        holder.tvTitle.text = lesson.lessonName


        // A null icon becomes an empty string, so GlideUtils always gets a non-null source along
        // with the small live placeholder drawable.
        GlideUtils.loadCircleImage(
            holder.ivCourseType,
            data.icon ?: "",
            R.drawable.ic_live_default_icon_small
        )

        holder.tvCourseType.text = data.courseName

        // Each bind replaces the click listener, so a tap uses the data and lesson captured by the
        // latest bind of this holder.
        holder.clRoot.setOnClickListener {
            ClassroomRouterImpl.toCourseDetails(
                holder.itemView.context,
                "live_home",
                data.courseId?.toLongOrNull() ?: 0,
                lesson.id?.toLong() ?: 0,
                data.showMode,
                lesson.state ?: "",
                lesson.permission,
                lesson.needInputPwd(),
                lesson.password
            )
        }


        // Only these four states set the time label and icon. A null or any other state changes
        // neither view.
        when (lesson.state) {
            "live_being" -> {
                holder.tvTime.text = "直播中"
                // The live icon is loaded through GlideUtils, while the other states set a
                // drawable resource directly.
                GlideUtils.loadImage(holder.tvTimeImageView, R.drawable.ic_home_coures_living_gif)
            }
            "live_over" -> {
                holder.tvTime.text = "回放"
                holder.tvTimeImageView.setImageResource(R.drawable.ic_home_course_replay)
            }
            "live_replay" -> {
                holder.tvTime.text = "回放"
                holder.tvTimeImageView.setImageResource(R.drawable.ic_home_course_replay)
            }
            "live_wait" -> {
                // The preview label always starts with a prefix. If lesson.startTimestamp falls on
                // the same day as the current clock, the text reads the prefix, the today word and
                // then toHHmmDateFormat. Otherwise it reads the prefix and then toMM_dd_HH_mm.
                val text = buildString {
                    append("预告｜")
                    if (DateTools.isSameDay(System.currentTimeMillis(), lesson.startTimestamp)) {
                        append("今天 ")
                        append(DateTools.toHHmmDateFormat(lesson.startTimestamp))
                    } else {
                        append(DateTools.toMM_dd_HH_mm(lesson.startTimestamp))
                    }
                }
                holder.tvTime.text = text
                holder.tvTimeImageView.setImageResource(R.drawable.ic_home_course_wait)
            }
        }

        // The line is built as "name | certNo" only when a lecturer exists. StringBuilder writes a
        // null name or certNo as "null", so a lecturer with missing fields still shows the line.
        val builder = StringBuilder()
        data.lesson?.attrs?.lecturer?.let {
            builder.append(it.name)
            builder.append(" | ")
            builder.append(it.certNo)
        }
        // The view is hidden when there is no lecturer and shown again otherwise. Both branches
        // are needed because the same holder may show pages with and without a lecturer.
        if (builder.isEmpty()) {
            holder.anchorInfo.setGone()
        } else {
            holder.anchorInfo.setVisible()
            holder.anchorInfo.text = builder
        }

    }
}
