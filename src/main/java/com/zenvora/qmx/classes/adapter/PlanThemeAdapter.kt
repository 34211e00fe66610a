/*
 * Renders each plan theme as a card with its theme and a MM/dd date. The card is a red fill with
 * white text when isSelect is true, and a white fill with dark text otherwise, and it shows a lock
 * icon when isLock() is true. The left and right connector lines are hidden at the first and last
 * positions. Clicks on the card are reported through the adapter's child click listener for
 * R.id.sfl.
 */
package com.zenvora.qmx.classes.adapter

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView

import com.allen.library.helper.ShapeBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.FormatUtil
import com.zenvora.http.bean.PlanThemeInfo
import com.zenvora.qmx.classes.R
import kotlinx.android.synthetic.main.item_plan_theme.view.*

class PlanThemeAdapter : BaseQuickAdapter<PlanThemeInfo , BaseViewHolder>(R.layout.item_plan_theme) {

    override fun convert(holder: BaseViewHolder, item: PlanThemeInfo) {
        val layoutPosition = holder.layoutPosition
        val view = holder.itemView
        view.tv_title.text = item.theme
        // A null timestamp becomes 0 and is still formatted, not skipped.
        view.tv_time.text = FormatUtil.time2Str(item.timestamp ?: 0, "MM/dd")
        if (item.isSelect) {
            selectBt(view.sfl, view.tv_title, view.tv_time)
        } else {
            unSelectBt(view.sfl, view.tv_title, view.tv_time)
        }

        if (item.isLock()) {
            view.iv_lock.show()
        } else {
            view.iv_lock.gone()
        }

        // Both lines are shown first because a recycled row may have been an end item. Position 0
        // then drops the left line and position itemCount - 1 drops the right line, so a list with
        // one item loses both.
        view.line_left.show()
        view.line_right.show()

        if (layoutPosition == 0) {
            view.line_left.gone()
        }

        if (layoutPosition == itemCount - 1) {
            view.line_right.gone()
        }
        addChildClickViewIds(R.id.sfl)
    }


    // Each call builds a new shape background with a corner radius of 8f. The selected and
    // unselected styles differ only in fill and text colours.
    private fun selectBt(sfl: FrameLayout, title: TextView, time: TextView) {
        ShapeBuilder()
            .setShapeSolidColor(Color.parseColor("#E6353A"))
            .setShapeCornersRadius(8f)
            .into(sfl)

        title.setTextColor(Color.parseColor("#FFFFFF"))
        time.setTextColor(Color.parseColor("#FFFFFF"))
    }

    private fun unSelectBt(sfl: FrameLayout, title: TextView, time: TextView) {
        ShapeBuilder()
            .setShapeSolidColor(Color.parseColor("#FFFFFF"))
            .setShapeCornersRadius(8f)
            .into(sfl)

        title.setTextColor(Color.parseColor("#272E38"))
        time.setTextColor(Color.parseColor("#AAAAAA"))
    }
}
