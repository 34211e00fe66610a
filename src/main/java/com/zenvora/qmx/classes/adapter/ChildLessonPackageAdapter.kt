/*
 * Fills a course list row from a ChildLessonPackage: the cover image comes from coverUrl, and the
 * course name, remark and tags are shown as plain text.
 */
package com.zenvora.qmx.classes.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.ChildLessonPackage
import com.zenvora.qmx.classes.R

class ChildLessonPackageAdapter : BaseQuickAdapter<ChildLessonPackage,BaseViewHolder>(R.layout.item_video_course, null) {


    override fun convert(holder: BaseViewHolder, item: ChildLessonPackage) {

        // Every bind overwrites all four views, so a recycled row keeps nothing from the item it
        // showed before.
        with(holder.itemView) {
            findViewById<ImageView>(R.id.iv_cover).setImageUrl(item.coverUrl)
            findViewById<TextView>(R.id.tv_title).text = item.courseName
            findViewById<TextView>(R.id.tv_remark).text = item.remark
            findViewById<TextView>(R.id.tv_tag).text = item.tags
        }
    }
}
