/*
 * Binds each ClassManager in the list to one row of the item_class_teacher layout, filling a round
 * avatar, a display name and a tag button from the item's fields.
 */
package com.zenvora.qmx.classes.adapter

import android.widget.TextView
import com.allen.library.shape.ShapeButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.ClassManager
import com.zenvora.qmx.classes.R
import de.hdodenhof.circleimageview.CircleImageView

class ClassTeacherAdapter :
    BaseQuickAdapter<ClassManager, BaseViewHolder>(R.layout.item_class_teacher) {
    /**
     * Runs each time a row is bound, looking views up by id on every call instead of caching them
     * in the holder.
     */
    override fun convert(holder: BaseViewHolder, item: ClassManager) {
        holder.itemView.apply {
            val iv = findViewById<CircleImageView>(R.id.iv_head1)
            iv.setImageUrl(item.avatarUrl)

            val tv_username = findViewById<TextView>(R.id.tv_name)
            tv_username.text = item.fakeName
            val tv_tag = findViewById<ShapeButton>(R.id.sb_tag)
            tv_tag.text =item.position
        }
    }

}
