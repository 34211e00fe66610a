/*
 * Binds past lesson entries to list rows. Each row gets a course line, a cover image with rounded
 * corners, the lesson name and a play time built from the lesson's start timestamp.
 */
package com.norroro.classroom.previousperiod

import com.dornevan.tools.dp2px
import com.norroro.classroom.ClassroomTools
import com.norroro.classroom.databinding.ClassroomVhPreviousPeriodBinding
import com.norroro.classroom.webservice.LessonData
import com.zenvora.base.BaseViewBindingQuickAdapterV2
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.GlideUtils

class PreviousPeriodAdapter(dataList:List<LessonData> = emptyList()):BaseViewBindingQuickAdapterV2<LessonData,ClassroomVhPreviousPeriodBinding>(dataList) {
    override fun bindData(
        holder: BaseViewBindingViewHolder<LessonData, ClassroomVhPreviousPeriodBinding>,
        binding: ClassroomVhPreviousPeriodBinding,
        data: LessonData
    ) {
        // The category is prefixed only when present, for example category "Math" and course
        // "Algebra" give "Math·Algebra", while a null or empty category gives just "Algebra".
        binding.classesInfo.text=buildString {
            val categoryName=data.courseCategoryName
            if (!categoryName.isNullOrEmpty()){
                append(categoryName)
                append("·")
            }
            append(data.courseName)
        }
        // The 6 dp corner size is converted to pixels with the row's context before it is passed
        // to the image loader.
        GlideUtils.loadGranularRoundedCornersImage(binding.convert,data.coverUrl, 6.dp2px(holder.getContext()), 0f)
        binding.className.text=data.lessonName
        // Formatting of the start timestamp is left to ClassroomTools.buildPlayTime.
        binding.playTime.text=ClassroomTools.buildPlayTime(data.startTimestamp)
    }
}
