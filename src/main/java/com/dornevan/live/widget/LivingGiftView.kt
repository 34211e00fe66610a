/*
 * Inflates a single gift row into itself; GiftShowView creates these rows. setInfo fills in the
 * sender's avatar, the nickname and the gift image from a ChatRecord.
 */
package com.dornevan.live.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dornevan.live.R
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.ChatRecord

class LivingGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_living_gift, this)
    }

    /**
     * 设置礼物赠送信息
     * @param info ChatRecord
     */
    fun setInfo(info: ChatRecord) {
        // The views are looked up on every call instead of being cached.
        val ivHead = findViewById<ImageView>(R.id.iv_head)
        ivHead.setImageUrl(info.avatarUrl)
        val tvName = findViewById<TextView>(R.id.tv_name)
        tvName.text = info.nickname
        val ivGift = findViewById<ImageView>(R.id.iv_gift)
        // The record's content field is loaded as the gift image.
        ivGift.setImageUrl(info.content)
    }
}
