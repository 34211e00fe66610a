/*
 * Binds the first-tips row by showing the record's raw content text, with no badge, nickname or
 * spans.
 */
package com.dornevan.live.living

import android.view.ViewGroup
import android.widget.TextView
import com.dornevan.live.R
import com.zenvora.base.NewBaseViewHolder

class ChatRecordTipsViewHolder(parent: ViewGroup) : NewBaseViewHolder<ChatRecordData>(parent,
    R.layout.item_living_chat_first_tips) {
    override fun bindData(data: ChatRecordData) {
        findViewByIdNoNull<TextView>(R.id.tv_chat_content).text = data.chatRecord.content
    }
}
