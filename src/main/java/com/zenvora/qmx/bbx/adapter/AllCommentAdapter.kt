/*
 * Binds each CommentInfo to one item_all_comment row: the author's avatar and nickname, the
 * publish time formatted by getNewsTime, and the comment text.
 */
package com.zenvora.qmx.bbx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.utils.getNewsTime
import com.zenvora.http.bean.CommentInfo
import com.zenvora.qmx.bbx.R
import kotlinx.android.synthetic.main.item_all_comment.view.*

//用户评论item
class AllCommentAdapter : BaseQuickAdapter<CommentInfo, BaseViewHolder>(R.layout.item_all_comment) {
    // item.author is nullable, so the avatar URL and nickname can both be null; a null nickname
    // leaves the name TextView empty.
    override fun convert(holder: BaseViewHolder, item: CommentInfo) {
        with(holder.itemView) {
            iv_head.setImageUrl(item.author?.avatar)
            tv_name.text = item.author?.nickname
            tv_time.text = item.publishTime.getNewsTime()
            tv_context.text = item.content
        }
    }
}
