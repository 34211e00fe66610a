/*
 * Binds each ChildLessonPackage to an item_classroom_tab row with its cover, course name and
 * remark. It also rebuilds the tag strip from the pipe-separated tags string, adding one
 * KitSubTitleView per tag.
 */
package com.zenvora.qmx.bbx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.widget.KitSubTitleView
import com.zenvora.http.bean.ChildLessonPackage
import com.zenvora.qmx.bbx.R
import kotlinx.android.synthetic.main.item_classroom_tab.view.*

/**
 * 投教课堂课群
 */
class ClassroomTabAdapter : BaseQuickAdapter<ChildLessonPackage, BaseViewHolder>(
    R.layout.item_classroom_tab
) {
    override fun convert(holder: BaseViewHolder, item: ChildLessonPackage) {
        with(holder.itemView) {
            iv_cover.setImageUrl(item.coverUrl)
            tv_title.text = item.courseName
            tv_remark.text = item.remark
            // Rows are recycled, so the tag views left from the previous item are cleared first;
            // otherwise tags would pile up across binds.
            ll_sub_tag.removeAllViews()
            if (item.tags == null || item.tags == "") {
                ll_sub_tag.gone()
            } else {
                ll_sub_tag.show()
                // For example, "A|B" gives two tag views titled A and B, while a null or empty
                // string hides the strip instead.
                val tags = item.tags?.split("|")
                tags?.forEach {
                    val tagView = KitSubTitleView(context)
                    tagView.setTitle1Text(it)
                    ll_sub_tag.addView(tagView)
                }
            }
        }
    }
}
