/*
 * Binds each lesson to a row with its cover image and name, plus a status tag. The tag reads 已完成
 * in red on the completed background when viewRecord.viewState equals "finish", and 未完成 in grey on
 * the uncompleted background otherwise.
 */
package com.zenvora.qmx.classes.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.Lesson
import com.zenvora.qmx.classes.R
import kotlinx.android.synthetic.main.item_video_course_list.view.*

class VideoCourseAdapter : BaseQuickAdapter<Lesson , BaseViewHolder>(R.layout.item_video_course_list) {

    override fun convert(holder: BaseViewHolder, item: Lesson) {
        val view = holder.itemView
        val ivCover = view.iv_cover
        ivCover.setImageUrl(item.coverUrl)
        view.tv_intro.text = item.lessonName

        // A null viewRecord, a null state or any state other than "finish" falls to the unfinished
        // branch.
        if(item.viewRecord?.viewState == "finish"){
            view.tv_type.text = "已完成"
            view.tv_type.setTextColor(Color.parseColor("#E6353A"))
            view.tv_type.setBackgroundResource(R.drawable.bg_video_course_completed)
        }else{
            view.tv_type.text = "未完成"
            view.tv_type.setTextColor(Color.parseColor("#707070"))
            view.tv_type.setBackgroundResource(R.drawable.bg_video_course_uncompleted)
        }
    }
}
