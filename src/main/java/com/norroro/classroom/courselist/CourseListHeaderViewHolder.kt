/*
 * Binds a course header row from a PublicCoursesData payload: course name, remark, tag labels and
 * lesson count.
 */
package com.norroro.classroom.courselist

import android.view.ViewGroup
import com.dornevan.base.data.ViewTypeData
import com.norroro.classroom.databinding.ClassroomVhCourseListGroupHeaderBinding
import com.norroro.classroom.webservice.PublicCoursesData
import com.norroro.classroom.webservice.tags as tagList
import com.zenvora.base.BaseViewBindingViewHolder2

class CourseListHeaderViewHolder(parent: ViewGroup) :
    BaseViewBindingViewHolder2<ViewTypeData<Any>, ClassroomVhCourseListGroupHeaderBinding>(
        parent,
        ClassroomVhCourseListGroupHeaderBinding::class.java
    ) {

    override fun bindData(data: ViewTypeData<Any>) {
        super.bindData(data)
        val publicCoursesData = data.payload as PublicCoursesData
        binding.title.text = publicCoursesData.courseName
        binding.subTitle.text = publicCoursesData.remark

        // tagList is the tags extension imported from the webservice package under another name.
        val tags = publicCoursesData.tagList
        binding.label.setLabels(tags)

        // Null lessons count as zero, which matches the activity adding no lesson rows in that
        // case.
        binding.classCount.text = "共${publicCoursesData.lessons?.size ?: 0}节课"
    }

}
