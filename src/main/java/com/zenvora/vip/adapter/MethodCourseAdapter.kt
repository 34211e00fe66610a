/*
 * Binds methodology course packages into a card list showing cover, name and remark. Each row also
 * gets a line of tag views built from the item's pipe-separated tags string. As in the live course
 * list, spacer views pad only the first and last rows.
 */
package com.zenvora.vip.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.widget.KitSubTitleView
import com.zenvora.http.bean.ChildLessonPackage
import com.zenvora.vip.R

/**
 * 投研方法论 适配器
 */
class MethodCourseAdapter() : BaseQuickAdapter<ChildLessonPackage, BaseViewHolder>(R.layout.item_method_course) {
    override fun convert(holder: BaseViewHolder, item: ChildLessonPackage) {

        if (holder.layoutPosition == 0) {
            holder.itemView.findViewById<View>(R.id.view_top).show()
        } else {
            holder.itemView.findViewById<View>(R.id.view_top).gone()
        }
        if (holder.layoutPosition == itemCount -1) {
            holder.itemView.findViewById<View>(R.id.view_bottom).show()
        } else {
            holder.itemView.findViewById<View>(R.id.view_bottom).gone()
        }


        holder.itemView.findViewById<ImageFilterView>(R.id.iv_cover).setImageUrl(item.coverUrl)
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.courseName
        holder.itemView.findViewById<TextView>(R.id.tv_remark).text = item.remark

        // Cleared on every bind because rows are recycled; without this, tags from earlier items
        // would pile up.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_sub_tag).removeAllViews()
        if (item.tags != null && item.tags != "") {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_sub_tag).show()
            // The split is on the literal | character: "A|B" yields two tag views, and "A||B"
            // yields an empty one in the middle.
            val subTag = item.tags?.split("|")


            subTag?.forEach {
                // Each tag creates a new KitSubTitleView on every bind, added in split order.
                KitSubTitleView(holder.itemView.context).apply {
                    setTitle2Text(it)
                }.let { view ->
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_sub_tag).addView(view)
                }
            }

        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_sub_tag).gone()
        }

    }
}
