/*
 * Styles each Lesson row in the course list by whether it is the lesson currently live. The live
 * row gets red text, a "completed" background and an animated GIF. Every other row gets dark text,
 * an "uncompleted" background and a hidden, cleared icon. Every row shows its 1-based position as
 * its number.
 */
package com.zenvora.qmx.classes.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.zenvora.base.NewBaseQuickAdapter
import com.zenvora.base.NewBaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.GlideUtils
import com.zenvora.http.bean.Lesson
import com.zenvora.qmx.classes.R

class CourseNumberAdapter : NewBaseQuickAdapter<Lesson>(R.layout.item_course_number) {
    override fun bindData(holder: NewBaseViewHolder<Lesson>, data: Lesson) {
        holder.itemView.apply {
            // Both branches set every colour, background and icon state, because recycled rows
            // would otherwise keep the previous lesson's styling.
            if (data.isCurrentLiving) {
                findViewById<TextView>(R.id.tv_num).apply {
                    setTextColor( Color.parseColor("#E6353A"))
                }
                findViewById<TextView>(R.id.tv_name).apply {
                    setTextColor( Color.parseColor("#E6353A"))
                    text = data.lessonName
                }
                setBackgroundResource(R.drawable.bg_video_course_completed_classes)

                findViewById<ImageView>(R.id.iv).let {
                    it.show()
                    GlideUtils.loadGif(
                        it,
                        R.drawable.ic_home_coures_living_gif
                    )
                }
            } else {
                findViewById<TextView>(R.id.tv_num).apply {
                    setTextColor( Color.parseColor("#2A2A2A"))
                }
                findViewById<TextView>(R.id.tv_name).apply {
                    setTextColor( Color.parseColor("#2A2A2A"))
                    text = data.lessonName
                }
                setBackgroundResource(R.drawable.bg_video_course_uncompleted_classes)
                findViewById<ImageView>(R.id.iv).let {
                    it.gone()
                    // Clearing the Glide request stops a GIF left over from a recycled live row.
                    GlideUtils.clear(it)
                }
            }
            // Adds one to the zero-based position, so the first row shows "1" and the fifth shows
            // "5".
            findViewById<TextView>(R.id.tv_num).text =(holder.bindingAdapterPosition+1).toString()
        }
    }
}
