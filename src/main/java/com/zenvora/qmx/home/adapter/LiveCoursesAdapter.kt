/*
 * Binds a sectioned list of live lessons, with date headers that carry a state dot and lesson rows
 * that show start time, title, a live icon and a play button. The header layout goes to the base
 * constructor and the row layout is set in init, so the base adapter sends each row to
 * convertHeader or convert. Colors and shapes are built lazily and shared by all rows.
 */
package com.zenvora.qmx.home.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageGif
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.FormatUtil
import com.zenvora.design.ColorService
import com.zenvora.http.bean.Lesson
import com.zenvora.http.bean.LiveSection
import com.zenvora.http.bean.LiveSectionHeader
import com.zenvora.qmx.home.R

class LiveCoursesAdapter :
    BaseSectionQuickAdapter<LiveSection, BaseViewHolder>(R.layout.item_live_course_header_view, null) {

    /**
     * One builder per button style is reused for every bound row, and into applies its fill and 4f
     * corner radius to the given button.
     */
    private val redShape by lazy { ShapeBuilder().setShapeSolidColor(Color.parseColor("#FDEBEB")).setShapeCornersRadius(4f) }
    private val grayShape by lazy {
        ShapeBuilder().setShapeSolidColor(Color.parseColor("#F7F7F7")).setShapeCornersRadius(4f)
    }
    /**
     * Lazy so the adapter's context is read at the first bind rather than at construction.
     */
    private val gray by lazy { ContextCompat.getColor(context, R.color.gray) }
    private val red by lazy { Color.parseColor("#E73828") }

    init {
        setNormalLayout(R.layout.item_live_course_view)
    }

    override fun convert(holder: BaseViewHolder, item: LiveSection) {
        holder.itemView.apply {
            // Normal rows must carry a Lesson in obj, and any other type makes this cast throw.
            val lesson = item.obj as Lesson
            findViewById<TextView>(R.id.tv_time)?.text =
                FormatUtil.time2Str(lesson.startTimestamp, "HH:mm")
            findViewById<TextView>(R.id.tv_title)?.text = lesson.lessonName
            findViewById<TextView>(R.id.tv_time)?.setTextColor(if (lesson.isLiving()) red else gray)
            findViewById<TextView>(R.id.tv_title)?.setTextColor(if (lesson.isLiving()) red else gray)
            // The live icon is visible only for state "live_being" and gone otherwise, so a
            // recycled view drops an earlier row's icon.
            findViewById<ImageView>(R.id.iv_living).showElseGone {
                lesson.state == "live_being"
            }
            findViewById<ImageView>(R.id.iv_living).setImageGif(R.drawable.live)
            // Every branch sets the button's visibility because a recycled view may hold a button
            // shown for another lesson: "live_being" gets the coming label with profitColor and
            // redShape, "live_replay" gets the replay label in gray with grayShape, and any other
            // or null state hides it.
            when (lesson.state) {
                "live_being" -> findViewById<ShapeButton>(R.id.btn_play)?.also {
                    it.show()
                    it.text = context.getString(R.string.coming)
                    it.setTextColor(ColorService.profitColor)
                    redShape.into(it)
                }
                "live_replay" -> findViewById<ShapeButton>(R.id.btn_play)?.also {
                    it.show()
                    it.text = context.getString(R.string.replay)
                    it.setTextColor(gray)
                    grayShape.into(it)
                }
                else -> findViewById<ShapeButton>(R.id.btn_play)?.also {
                    it.gone()
                }
            }
            // The listener is attached on every row whatever the state, and it always opens the
            // same route with no lesson arguments.
            findViewById<ShapeButton>(R.id.btn_play)?.setOnClickListener {
                ARouter.getInstance().build("/class/living")
                    .navigation()
            }
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: LiveSection) {
        helper.itemView.apply {
            // Header rows whose obj is not a LiveSectionHeader keep whatever the recycled view
            // last showed.
            if (item.obj is LiveSectionHeader) {
                val sectionHeader = item.obj
                val time = sectionHeader.time
                helper.itemView.findViewById<TextView>(R.id.tv_date)?.text =
                    TimeUtils.getChineseWeek(time) + "  " + FormatUtil.time2Str(time, "MM月dd日")
                // Both live and replay headers get the red dot, and any other state, null
                // included, gets the gray one.
                if (sectionHeader.liveState == "live_being" || sectionHeader.liveState == "live_replay") {
                    findViewById<ImageView>(R.id.iv_dot)
                        ?.setImageResource(com.zenvora.qmx.home.R.drawable.red_dot_oval_8)
                } else {
                    findViewById<ImageView>(R.id.iv_dot)
                        ?.setImageResource(com.zenvora.qmx.home.R.drawable.gray_dot_oval_8)
                }
            }
        }
    }
}
