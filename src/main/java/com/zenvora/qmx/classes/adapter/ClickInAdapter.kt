/*
 * Shows each ClickList entry as a row with avatar, nickname, formatted time, like count and
 * content. Taps on the like count go to the hosting ClickInActivity along with the row's position.
 * The adapter keeps no like state of its own.
 */
package com.zenvora.qmx.classes.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.utils.timeClickInFormat
import com.zenvora.http.bean.ClickList
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.classes.activity.ClickInActivity
import de.hdodenhof.circleimageview.CircleImageView

class ClickInAdapter :
    BaseQuickAdapter<ClickList, BaseViewHolder>(R.layout.item_click_in) {
    override fun convert(holder: BaseViewHolder, item: ClickList) {
        holder.itemView.apply {
            val iv = findViewById<CircleImageView>(R.id.iv_head)
            iv.setImageUrl(item.avatarUrl)
            val tv_name = findViewById<TextView>(R.id.tv_user_name)
            tv_name.text = item.nickname
            val tv_time = findViewById<TextView>(R.id.tv_time)
            // A missing timestamp is formatted as 0L rather than leaving the time blank.
            tv_time.text = timeClickInFormat(item.timestamp ?: 0L)
            val tv_like = findViewById<TextView>(R.id.tv_like)
            tv_like.text = item.num.toString()
            val tv_content = findViewById<TextView>(R.id.tv_content)
            tv_content.text = item.content

            // The listener is replaced on every bind, so a recycled row always reports its current
            // item's clockId.
            findViewById<TextView>(R.id.tv_like).setOnClickListener {
                clickLike(item.clockId,holder.layoutPosition)
            }
        }
    }

    private fun  clickLike(id:String,layoutPosition:Int){
        (context as  ClickInActivity).clickLike(id,layoutPosition)
    }

}
