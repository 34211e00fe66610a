/*
 * Binds each SoftwareLessonRecordLocationsDataWrapper to a row that shows only an image. The image
 * is loaded from the item's backgroud field through GlideUtils, and no other views or click
 * handling are set here.
 */
package com.norroro.classroom.classroom

import com.norroro.classroom.R
import com.norroro.classroom.databinding.ClassroomVhRecordingAndBroadcastingBinding
import com.norroro.classroom.webservice.SoftwareLessonRecordLocationsDataWrapper
import com.zenvora.base.BaseViewBindingQuickAdapterV2
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.GlideUtils

class ClassroomRecordingAndBroadcastingAdapter(
    dataList: List<SoftwareLessonRecordLocationsDataWrapper>,
) :
    BaseViewBindingQuickAdapterV2<SoftwareLessonRecordLocationsDataWrapper, ClassroomVhRecordingAndBroadcastingBinding>(
        dataList
    ) {
    override fun bindData(
        holder: BaseViewBindingViewHolder<SoftwareLessonRecordLocationsDataWrapper, ClassroomVhRecordingAndBroadcastingBinding>,
        binding: ClassroomVhRecordingAndBroadcastingBinding,
        data: SoftwareLessonRecordLocationsDataWrapper
    ) {
        // ic_default_img is passed to GlideUtils.loadImage together with data.backgroud, so this
        // row always loads an image along with that fallback resource.
        GlideUtils.loadImage(binding.convert, data.backgroud, R.drawable.ic_default_img)
    }
}
