/*
 * Shows course lessons in order. A lesson flagged as first also reveals a header with the course
 * name and remark. Every row gets a cover, the lesson name and a completion badge driven by the
 * lesson's view record.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.Lesson
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_study_center.view.*

class StudyCenterAdapter : BaseQuickAdapter<Lesson, BaseViewHolder>(R.layout.item_study_center) {

    override fun convert(holder: BaseViewHolder, item: Lesson) {
        val itemView = holder.itemView

        // Comparing with true treats a null flag as not-first. Title and content are set only when
        // the header is shown.
        if (item.isFirstLesson == true) {
            itemView.ll_head.show()
            itemView.tv_title.text = item.courseName
            itemView.tv_content.text = item.courseRemark
        } else {
            itemView.ll_head.gone()
        }

        // 课程封面
        itemView.iv_cover.setImageUrl(item.coverUrl)

        // 课程标题
        itemView.tv_intro.text = item.lessonName

        // 课程状态
        if (item.viewRecord?.viewState == "finish") {
            // Only the exact state "finish" counts as complete. A null viewRecord or any other
            // state gets the 未完成 badge.
            itemView.tv_type.text = "已完成"
            itemView.tv_type.setTextColor(Color.parseColor("#E6353A"))
            itemView.tv_type.setBackgroundResource(R.drawable.bg_video_course_completed)
        } else {
            itemView.tv_type.text = "未完成"
            itemView.tv_type.setTextColor(Color.parseColor("#707070"))
            itemView.tv_type.setBackgroundResource(R.drawable.bg_video_course_uncompleted)
        }

    }
}
