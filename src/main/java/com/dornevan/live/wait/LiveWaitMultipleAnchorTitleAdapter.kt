/*
 * Shows one header row for a multi-host lesson, backed by a one-element list holding that lesson.
 * The text is the lesson start, a today label plus time when it falls on the current day or month,
 * day and time otherwise, followed by a dash and the lesson name, which is empty when lessonName
 * is null.
 */
package com.dornevan.live.wait

import android.widget.TextView
import com.dornevan.live.R
import com.zenvora.base.NewBaseQuickAdapter
import com.zenvora.base.NewBaseViewHolder
import com.zenvora.base.utils.DateTools
import com.zenvora.http.bean.Lesson

class LiveWaitMultipleAnchorTitleAdapter(lesson: Lesson) :
    NewBaseQuickAdapter<Lesson>(
        R.layout.view_live_wait_multiple_title,
        mutableListOf<Lesson>().apply { add(lesson) }) {

    override fun bindData(holder: NewBaseViewHolder<Lesson>, data: Lesson) {
        super.bindData(holder, data)
        holder.findViewById<TextView>(R.id.live_wait_multiple_livie_title)?.apply {
            this.text = buildString {
                if (DateTools.isSameDay(System.currentTimeMillis(), data.startTimestamp)) {
                    append("今天")
                    append(DateTools.toHHmmDateFormat(data.startTimestamp))
                } else {
                    append(DateTools.toMM_dd_HH_mm(data.startTimestamp))
                }
                append(" - ").append(data.lessonName ?: "")
            }
        }
    }
}
