/*
 * Fills up to five fixed shortcut slots in the inflated layout from a list of shortcut items,
 * finding each slot's icon, label, badge and click group by building resource names from the
 * slot's 1-based number. Slots with a matching item show its name, icon and badge and open its url
 * on tap, while slots past the end of the list are hidden. Each call to setData reworks all five
 * slots, so it can be called again to refresh.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.utils.dp
import com.zenvora.base.utils.setGoneOrVisible
import com.zenvora.base.utils.setVisibleOrGone
import com.zenvora.base.utils.setVisibleOrInvisible
import com.zenvora.common.goSchemeFilter
import com.zenvora.http.bean.HomeShortCut
import com.zenvora.qmx.home.R

/**
 * 首页工具栏
 */
class ToolView @JvmOverloads constructor(context: Context,
                                         attributeSet: AttributeSet? = null,
                                         defStyleAttr: Int = 0) : ConstraintLayout(
    context,
    attributeSet,
    defStyleAttr) {
    private var margin = 24f.dp.toInt()

    init {
        inflate(context, R.layout.view_tool, this)
    }

    fun setMargin(margin: Int) {
        this.margin = margin
    }

    fun setData(data: List<HomeShortCut>) {
        // Only the first five items are used; a list of three fills slots 1 to 3 and hides slots 4
        // and 5, and a list of seven ignores items 6 and 7.
        repeat(5) { index ->
            val iv =
                findViewById<ImageView>(resources.getIdentifier("iv_tool_${index + 1}",
                    "id",
                    context.packageName))
            val tv =
                findViewById<TextView>(resources.getIdentifier("tv_${index + 1}",
                    "id",
                    context.packageName))
            val tvTag =
                findViewById<TextView>(resources.getIdentifier("tv_tag${index + 1}",
                    "id",
                    context.packageName))
            val group =
                findViewById<View>(resources.getIdentifier("group_${index + 1}",
                    "id",
                    context.packageName))
            val visible = index < data.size
            iv.setVisibleOrGone(visible)
            tv.setVisibleOrGone(visible)
            tvTag.setVisibleOrGone(visible)
            // The group uses a different visibility helper from the three views above, so a hidden
            // slot's group is switched by its own rule.
            group.setVisibleOrInvisible(visible)
            if (visible) {
                val item = data[index]
                // Each call replaces the group's previous listener, and the lambda keeps this
                // call's item, so taps follow the most recent data.
                group.setOnClickListener {
                    it.goSchemeFilter(item.url)
                }
                tv.text = item.name
                iv.setImageUrl(item.icon)
                tvTag.text = item.badge
                // The badge view is hidden when the badge is null or empty, after its text has
                // already been set.
                tvTag.setGoneOrVisible(item.badge.isNullOrEmpty())
            }
        }
    }
}
