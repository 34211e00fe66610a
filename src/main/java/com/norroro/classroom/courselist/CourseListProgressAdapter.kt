/*
 * Shows a single progress row for a course list. The adapter is built over one placeholder item,
 * so bindData runs for exactly one row. It fills the title, the completion marker, the progress
 * bar and the numeric counter from the constructor's progress and max values.
 */
package com.norroro.classroom.courselist

import com.norroro.classroom.databinding.ClassroomVhCourseListGroupProgressBinding
import com.zenvora.base.BaseViewBindingQuickAdapterV2
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.setVisibleOrGone

class CourseListProgressAdapter(val progress: Long, val max: Long) :
    BaseViewBindingQuickAdapterV2<Any, ClassroomVhCourseListGroupProgressBinding>(listOf(Any())) {
    override fun bindData(
        holder: BaseViewBindingViewHolder<Any, ClassroomVhCourseListGroupProgressBinding>,
        binding: ClassroomVhCourseListGroupProgressBinding,
        data: Any
    ) {
        binding.title.text = "已学习${progress}节课/共${max}节课"
        if (this.progress >= this.max) {
            binding.completedLearning.setGone()
        } else {
            binding.completedLearning.setVisible()
        }
        binding.progressBar.max = max.toInt()
        binding.progressBar.progress = progress.toInt()
        // The counter shows the raw numbers, for example progress 3 and max 10 display as "3/10".
        binding.progressNumber.text = "$progress/$max"
        // 学习完成
        binding.completedLearning.setVisibleOrGone(progress == max)
    }
}
