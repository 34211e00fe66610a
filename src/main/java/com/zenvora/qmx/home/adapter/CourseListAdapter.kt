/*
 * Renders one card per WeekCourse, with the group label above a container that is rebuilt on every
 * bind. The container holds either a placeholder text or one CourseListItemView per course. The
 * card whose adapter position equals currentTime.time2WeekIndex() gets highlighted. It uses the
 * profit label color, and a red background only if that day has courses.
 */
package com.zenvora.qmx.home.adapter

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeLinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.getColors
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.time2WeekIndex
import com.zenvora.design.ColorService
import com.zenvora.http.bean.WeekCourse
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.widget.CourseListItemView

class CourseListAdapter : BaseQuickAdapter<WeekCourse, BaseViewHolder>(R.layout.item_course_list_view) {
 
 
 
    /**
     * The 14dp gap is converted to whole pixels once and reused for every row.
     */
    private val margin by lazy { 14.getDp().toInt() }
    /**
     * Lazy, so the time is taken at the first bind and kept for the adapter's whole life.
     */
    private val currentTime by lazy { System.currentTimeMillis() }
    /**
     * Both shape builders are shared by all rows and differ only in fill color, with 12dp corners
     * each.
     */
    private val redBuilder by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(12.getDp())
            .setShapeSolidColor(Color.parseColor("#FFEBEB"))
    }
    private val grayBuilder by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(12.getDp())
            .setShapeSolidColor(Color.parseColor("#FAFAFA"))
    }
    override fun convert(holder: BaseViewHolder, item: WeekCourse) {
        with(holder.itemView) {
            val lists = item.list
            // This assumes the list position of each WeekCourse lines up with the index
            // time2WeekIndex returns.
            if (holder.bindingAdapterPosition == currentTime.time2WeekIndex()) {
                findViewById<TextView>(R.id.tv_time).setTextColor(ColorService.profitColor)
                if (lists.isNullOrEmpty()) {
                    grayBuilder.into(findViewById<ShapeLinearLayout>(R.id.ll_container))
                } else {
                    redBuilder.into(findViewById<ShapeLinearLayout>(R.id.ll_container))
                }
            } else {
                findViewById<TextView>(R.id.tv_time).setTextColor(ColorService.natureColor)
                grayBuilder.into(findViewById<ShapeLinearLayout>(R.id.ll_container))
            }
            findViewById<TextView>(R.id.tv_time).text = item.group
            // Recycled holders still hold the children from their last bind, so they are cleared
            // before adding new ones.
            findViewById<ShapeLinearLayout>(R.id.ll_container).removeAllViews()
            if (lists.isNullOrEmpty()) {
                TextView(context).apply {
                    text = "未安排课程…"
                    textSize = 15f
                    gravity = Gravity.CENTER
                    setTextColor(context.getColors(R.color.ds_fourth_level_text))
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    layoutParams = LinearLayout.LayoutParams(-1, -2)
                }.also {
                    findViewById<ShapeLinearLayout>(R.id.ll_container).addView(it)
                }
            } else {
                // The lambda's item shadows the outer WeekCourse and is a single course entry.
                lists.forEachIndexed { index, item ->
                    val view = CourseListItemView(context).apply {
                        setData(item)
                        layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                            // Every row but the last gets a bottom gap. With three courses, the
                            // margins are 14dp, 14dp and 0.
                            bottomMargin = if(index == lists.size - 1) 0 else margin
                        }
                    }
                    findViewById<ShapeLinearLayout>(R.id.ll_container).addView(view)
                }
            }
        }
    }
 
}
