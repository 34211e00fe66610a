/*
 * Shows each class student as a row with a round avatar loaded from avatarUrl and the nickname as
 * text.
 */
package com.zenvora.qmx.classes.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.User
import com.zenvora.qmx.classes.R
import de.hdodenhof.circleimageview.CircleImageView

class ClassStudentAdapter : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_class_student) {
    /**
     * Both views are overwritten on every bind, so a recycled row shows only the current user.
     */
    override fun convert(holder: BaseViewHolder, item: User) {
        holder.itemView.apply {
            findViewById<CircleImageView>(R.id.iv_head).setImageUrl(item.avatarUrl)
            findViewById<TextView>(R.id.tv_name).text = item.nickname
        }
    }
}
