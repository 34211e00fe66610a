/*
 * Binds each lesson row: the cover image, a state tag, a title coloured to highlight the current
 * lesson, and the formatted time. The current lesson is stored by setCurrentLesson and read during
 * convert. Changing it does not refresh rows already bound.
 */
package com.dornevan.live

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.http.bean.Lesson

class HistoryProgramVerticalAdapter :
    BaseQuickAdapter<Lesson, BaseViewHolder>(R.layout.item_history_program_vertical) {

    private var mCurrentLesson: Lesson? = null

    override fun convert(holder: BaseViewHolder, item: Lesson) {
        holder.itemView.findViewById<ImageView>(R.id.iv_program_cover).setImageUrl(item.coverUrl)

        val tvPlayState = holder.itemView.findViewById<TextView>(R.id.tv_play_state)
        // "live_wait" shows the waiting tag, "live_being" shows the live tag, and any other state
        // hides the tag. Hiding is needed because a recycled view may still show a tag from an
        // earlier row.
        when (item.state) {
            "live_wait" -> {
                showToBeBroadcasted(tvPlayState)
            }
            "live_being" -> {
                showLivingTag(tvPlayState)
            }
            else -> {
                tvPlayState.setGone()
            }
        }

        holder.itemView.findViewById<TextView>(R.id.tv_program_title).apply {
            text = item.lessonName
            // The match is by id, so another Lesson instance with the same id is highlighted too.
            if (item.id == mCurrentLesson?.id) {
                setTextColor(ContextCompat.getColor(this@HistoryProgramVerticalAdapter.context, R.color._FFF66E48))
            } else {
                setTextColor(ContextCompat.getColor(this@HistoryProgramVerticalAdapter.context, R.color._FF1A1A1A))
            }
        }

        holder.itemView.findViewById<TextView>(R.id.tv_program_time)
            .apply {
                // A null timestamp is formatted as 0.
                text = FormatUtil.getTime2(item.timestamp?:0)
            }
    }

    fun setCurrentLesson(currentLesson: Lesson?) {
        mCurrentLesson = currentLesson
    }

    /**
     * 显示直播中标记
     */
    fun showLivingTag(playStateView: TextView) {
        playStateView.apply {
            // The view is made visible first, since a recycled row may have left it gone.
            setVisible()
            setBackgroundResource(R.drawable.bg_plan_theme_red)
            setText(R.string.live_streaming)
            //set Left Drawable
            setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_live_streaming, 0, 0, 0
            )
        }
    }

    /**
     * 显示待直播标签
     */
    fun showToBeBroadcasted(playStateView: TextView) {
        playStateView.apply {
            // The view is made visible first, since a recycled row may have left it gone.
            setVisible()
            setBackgroundResource(R.drawable.bg_playback_yellow)
            setText(R.string.to_be_broadcasted)
            //set Left Drawable
            setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_to_be_broadcasted, 0, 0, 0
            )
        }
    }
}
