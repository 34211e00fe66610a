/*
 * Binds each CommentInfo to an item_comment_view row: the author's avatar and nickname, the
 * publish time formatted by getNewsTime, and the comment text.
 */
package com.zenvora.vip.adapter

import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.utils.getNewsTime
import com.zenvora.http.bean.CommentInfo
import com.zenvora.vip.R

class CommentAdapter :
    BaseQuickAdapter<CommentInfo, BaseViewHolder>(R.layout.item_comment_view) {
    override fun convert(holder: BaseViewHolder, item: CommentInfo) {
        holder.itemView.apply {
            // author is nullable, so a missing author passes null to setImageUrl and sets a null
            // nickname, and the row renders without one.
            findViewById<ImageFilterView>(R.id.iv_head).setImageUrl(item.author?.avatar)
            findViewById<TextView>(R.id.tv_name).text = item.author?.nickname
            findViewById<TextView>(R.id.tv_time).text = item.publishTime.getNewsTime()
            findViewById<TextView>(R.id.tv_content).text = item.content
        }

    }
}
