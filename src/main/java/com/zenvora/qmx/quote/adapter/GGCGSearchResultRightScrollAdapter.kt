/*
 * Draws one cell of the horizontally scrolling row. The title comes from the host activity's
 * topTabName at the cell's position, and the content and colour come from RightScrollTextInfo.
 * Both are laid out by setTextProperty. Tapping the executive name, when the screen was opened by
 * company, or the company name, when it was opened by executive, closes this screen and reopens
 * the search route for the tapped value.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.hide
import com.zenvora.common.adapter.BaseFormTopTitleAdapter
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.GGCGSearchResultActivity

class GGCGSearchResultRightScrollAdapter : BaseFormTopTitleAdapter<RightScrollTextInfo, BaseViewHolder>(R.layout.item_list_top_title) {
    override fun convert(holder: BaseViewHolder, item: RightScrollTextInfo) {
        // The cast fails unless this adapter's context is a GGCGSearchResultActivity.
        val activity = context as GGCGSearchResultActivity
        val itemView = holder.itemView
        // The title container is cleared first so that a recycled cell does not keep the views
        // from its previous bind.
        itemView.findViewById<LinearLayout>(R.id.ll_list_top_title).removeAllViews()
        itemView.findViewById<ImageView>(R.id.iv_up_down)
            .hide()

        val content = item.content
        // layoutPosition indexes topTabName, so there must be at least as many titles as cells.
        val title = activity.topTabName[holder.layoutPosition]
        // A colour of 0 is treated as unset and replaced with a dark grey.
        val color = when {
            item.color == 0 -> Color.parseColor("#323232")
            else -> item.color
        }

        // The "职务" column gets 40f instead of 20f. All other arguments are the same as in the
        // other branch.
        if (title == "职务") {
            setTextProperty(content, title, itemView.findViewById(R.id.ll_list_top_title), color, 13f, 40f, 48f, true)
        } else {
            setTextProperty(content, title, itemView.findViewById(R.id.ll_list_top_title), color, 13f, 20f, 48f, true)
        }
        //点击公司名称或者高管姓名都跳转到下一个高管持股变动界面
        itemView.findViewById<LinearLayout>(R.id.ll_list_top_title).setOnClickListener {
            // The two checks are independent. If both companyName and executivesName are non-null,
            // a tap on either matching title navigates.
            if (activity.companyName != null) {
                if (title == "高管姓名") {
                    activity.finish()
                    ARouter.getInstance().build("/stock/search_result_ggcg")
                        .withString("executivesName", content)
                        .navigation()
                }
            }

            if (activity.executivesName != null) {
                if (title == "公司名称") {
                    activity.finish()
                    // Only the tapped value is passed as an extra. The current activity is
                    // finished before navigation.
                    ARouter.getInstance().build("/stock/search_result_ggcg")
                        .withString("companyName", content)
                        .navigation()
                }
            }
        }
    }
}
