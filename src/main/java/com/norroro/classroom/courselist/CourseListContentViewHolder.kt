/*
 * Binds a lesson row. It draws the row as the footer or a middle segment of its course group and
 * shows the lesson's number and name. It also styles a status label by whether the lesson's view
 * record reads "finish".
 */
package com.norroro.classroom.courselist

import android.view.ViewGroup
import com.dornevan.base.data.ViewTypeData
import com.dornevan.widget.setTopIcon
import com.norroro.classroom.R
import com.norroro.classroom.databinding.ClassroomVhCourseListGroupContentBinding
import com.zenvora.base.BaseViewBindingViewHolder2

class CourseListContentViewHolder(parent: ViewGroup) :
    BaseViewBindingViewHolder2<ViewTypeData<Any>, ClassroomVhCourseListGroupContentBinding>(
        parent,
        ClassroomVhCourseListGroupContentBinding::class.java
    ) {

    override fun bindData(data: ViewTypeData<Any>) {
        super.bindData(data)
        if (data.viewType == CourseListAdapter.VIEW_TYPE_FOOTER) {
            binding.root.setBackgroundResource(R.drawable.classroom_bg_course_group_footer)
        } else {
            binding.root.setBackgroundResource(R.drawable.classroom_bg_course_group_content)
        }
        // This cast is unchecked. The adapter sends every non-header item here, and the activity
        // gives each content and footer item a CourseContentWrapper payload.
        val contentWrapper = data.payload as CourseContentWrapper
        binding.index.text = contentWrapper.index.toString()
        val lessonData = contentWrapper.lessonData
        val viewRecord = lessonData.viewRecord
        // A null viewRecord or any other state counts as not yet learned. That gives the darker
        // lesson text and the red status label with the learning icon.
        if (viewRecord?.viewState == "finish") {
            binding.content.setTextColor(getColor(R.color._FF999999))
            binding.learning.setTopIcon(R.drawable.classroom_ic_learned)
            binding.learning.setTextColor(getColor(R.color._FFFF9FA1))
            binding.learning.text = "已学习"
        } else {
            binding.content.setTextColor(getColor(R.color._FF323232))
            binding.learning.setTopIcon(R.drawable.classroom_ic_learning)
            binding.learning.setTextColor(getColor(R.color._FFE6353A))
            binding.learning.text = "学习"
        }
        binding.content.text = lessonData.lessonName
    }

}
