/*
 * Binds a sectioned list of live lessons. Header rows show a weekday and date with a colored dot,
 * and child rows show either an empty placeholder or a lesson's time, title, live icon and action
 * button. Each LiveSection carries its payload in obj: children expect a Lesson, headers a
 * LiveSectionHeader. The base adapter picks convertHeader or convert per row, inflating
 * item_living_tab for headers and item_living_child_view for children.
 */
package com.zenvora.qmx.bbx.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.zenvora.qmx.bbx.R

class LivingTabAdapter :
    BaseSectionQuickAdapter<LiveSection, BaseViewHolder>(R.layout.item_living_tab, null) {
    /**
     * Shape builders are created once and reused; into applies the solid fill and 4f corner radius
     * to a button.
     */
    private val redShape by lazy {
        ShapeBuilder().setShapeSolidColor(Color.parseColor("#FDEBEB"))
            .setShapeCornersRadius(4f)
    }

    private val grayShape by lazy {
        ShapeBuilder().setShapeSolidColor(Color.parseColor("#F7F7F7"))
            .setShapeCornersRadius(4f)
    }

    /**
     * Being lazy, the color lookup waits until first read inside a bind, when context is used.
     */
    private val gray by lazy { ContextCompat.getColor(context, R.color.gray) }

    private val red by lazy { Color.parseColor("#E73828") }

    init {
        setNormalLayout(R.layout.item_living_child_view)
    }

    override fun convert(holder: BaseViewHolder, item: LiveSection) {
        // A child row whose obj is not a Lesson throws ClassCastException here.
        val rawLesson = item.obj as Lesson
        with(holder.itemView) {
            // Both views are toggled in each branch because holders are recycled, so a reused row
            // could otherwise keep the other state's visibility.
            if (rawLesson.isEmpty) {
                findViewById<LinearLayout>(R.id.ll_empty).show()
                findViewById<ConstraintLayout>(R.id.cl_content).gone()
            } else {
                findViewById<ConstraintLayout>(R.id.cl_content).show()
                findViewById<LinearLayout>(R.id.ll_empty).gone()
                findViewById<TextView>(R.id.tv_time)?.text =
                    FormatUtil.time2Str(rawLesson.startTimestamp, "HH:mm")
                findViewById<TextView>(R.id.tv_title)?.text = rawLesson.lessonName
                // Text color follows isLiving(), while the live icon and button below follow the
                // raw state string.
                findViewById<TextView>(R.id.tv_time)?.setTextColor(if (rawLesson.isLiving()) red else gray)
                findViewById<TextView>(R.id.tv_title)?.setTextColor(if (rawLesson.isLiving()) red else gray)
                findViewById<ImageView>(R.id.iv_living).showElseGone { rawLesson.state == "live_being" }
                findViewById<ImageView>(R.id.iv_living).setImageGif(R.drawable.live)
                // "live_being" gives a red-backed "进入" button, "live_replay" a gray "回放" button,
                // and any other state hides it.
                when (rawLesson.state) {
                    "live_being" -> findViewById<ShapeButton>(R.id.btn_play)?.let {
                        it.show()
                        it.text = "进入"
                        it.setTextColor(ColorService.profitColor)
                        redShape.into(it)
                    }

                    "live_replay" -> findViewById<ShapeButton>(R.id.btn_play)?.let {
                        it.show()
                        it.text = "回放"
                        it.setTextColor(gray)
                        grayShape.into(it)
                    }
                    else -> {
                        findViewById<ShapeButton>(R.id.btn_play)?.gone()
                    }
                }
                // Every shown button opens the same /class/living route with no lesson data
                // attached.
                findViewById<ShapeButton>(R.id.btn_play)?.setOnClickListener {
                    ARouter.getInstance().build("/class/living").navigation()
                }

            }
        }

    }

    override fun convertHeader(helper: BaseViewHolder, item: LiveSection) {
        with(helper.itemView) {
            // A header whose obj is not a LiveSectionHeader is skipped, leaving the recycled row's
            // old text and dot.
            val timeIn = item.obj as? LiveSectionHeader
            timeIn?.let {
                val ts = it.time
                // A "周" prefix is rewritten, so the text reads like "星期三  MM月dd日", joined by two
                // spaces.
                val chineseWeek = TimeUtils.getChineseWeek(ts).replace("周", "星期")
                val date = FormatUtil.time2Str(ts, "MM月dd日")
                findViewById<TextView>(R.id.tv_date)?.text = "$chineseWeek  $date"

                // Only live or replay states get the red dot; any other value, null included, gets
                // gray.
                if (it.liveState == "live_being" || it.liveState == "live_replay") {
                    findViewById<ImageView>(R.id.iv_dot)?.setImageResource(R.drawable.red_dot_oval)
                } else {
                    findViewById<ImageView>(R.id.iv_dot)?.setImageResource(R.drawable.gray_dot_oval)
                }
            }
        }
    }

}
