/*
 * Binds lesson package cards with a cover, title, remark and a row of tag chips built from a
 * pipe-separated tags string.
 */
package com.zenvora.qmx.home.adapter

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
import com.zenvora.qmx.home.R

class AllCourseAdapter : BaseQuickAdapter<ChildLessonPackage, BaseViewHolder>(
    R.layout.item_all_course
) {
    override fun convert(holder: BaseViewHolder, item: ChildLessonPackage) {
        holder.itemView.findViewById<ImageFilterView>(R.id.iv_cover).setImageUrl(item.coverUrl)
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.courseName
        holder.itemView.findViewById<TextView>(R.id.tv_remark).text = item.remark
        // Chips are rebuilt on every bind, so chips left over from a recycled row are cleared
        // first.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_sub_tag).removeAllViews()
        if (item.tags.isNullOrEmpty()){
            holder.itemView.findViewById<LinearLayout>(R.id.ll_sub_tag).gone()
        } else{
            holder.itemView.findViewById<LinearLayout>(R.id.ll_sub_tag).show()
            // Each segment between '|' separators becomes one chip, including empty segments from
            // adjacent separators; for example, "a||b" gives three chips.
            item.tags?.split("|")?.forEach {
                val kitSubTitleView = KitSubTitleView(holder.itemView.context)
                // Tags longer than six characters are cut to six plus an ellipsis, so "ABCDEFGH"
                // shows as "ABCDEF...".
                if (it.length > 6){
                    kitSubTitleView.setTitle3Text(it.substring(0, 6) + "...")
                } else{
                    kitSubTitleView.setTitle3Text(it)
                }
                holder.itemView.findViewById<LinearLayout>(R.id.ll_sub_tag).addView(kitSubTitleView)
            }
        }
    }
}
