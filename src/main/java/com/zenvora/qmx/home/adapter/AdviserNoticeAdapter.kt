/*
 * Binds adviser notice rows that show content, an optional tappable picture and a formatted time.
 * Only the newest notice can be highlighted with a different dot and a new tag. That highlight
 * depends on oldTime, which this adapter reads from its host AdviserOnlineActivity.
 */
package com.zenvora.qmx.home.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.classChatTimeFormat
import com.zenvora.http.bean.AdviserNotice
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.activity.AdviserOnlineActivity

class AdviserNoticeAdapter : BaseQuickAdapter<AdviserNotice, BaseViewHolder>(
    R.layout.item_adviser_notice
) {
    override fun convert(holder: BaseViewHolder, item: AdviserNotice) {
        // The host context must be an AdviserOnlineActivity, or this cast throws; its oldTime is
        // the reference point for deciding what counts as new.
        val activity = context as AdviserOnlineActivity
        // Recycled rows keep their previous look, so the plain dot and hidden tag are set first
        // and only overridden below.
        holder.itemView.findViewById<ImageView>(R.id.iv_dot)
            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_notice_dot2))
        holder.itemView.findViewById<TextView>(R.id.tv_new_tag).gone()
        // Only the row at position 0 can be marked new, and only when its createTime is strictly
        // later than oldTime; an equal time stays plain.
        if (holder.layoutPosition == 0 && item.createTime > activity.oldTime) {
            holder.itemView.findViewById<ImageView>(R.id.iv_dot)
                .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_notice_dot1))
            holder.itemView.findViewById<TextView>(R.id.tv_new_tag).show()
        }
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
        // 有图片
        if (!item.pictureUrl.isNullOrEmpty()) {
            holder.itemView.findViewById<ImageView>(R.id.iv_picture).show()
            holder.itemView.findViewById<ImageView>(R.id.iv_picture).setImageUrl(item.pictureUrl)
            // Tapping the picture routes to the gesture screen with the picture URL as the "url"
            // extra.
            holder.itemView.findViewById<ImageView>(R.id.iv_picture).setOnClickListener {
                ARouter.getInstance().build("/bbx/gesture")
                    .withString("url", item.pictureUrl).navigation()
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_picture).gone()
        }
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = classChatTimeFormat(item.createTime)
    }
}
