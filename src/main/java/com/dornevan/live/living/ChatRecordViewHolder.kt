/*
 * Binds an ordinary chat message. It shows a badge image for assistant or vip users, then the
 * nickname in a colored foreground span with a full-width colon, then the plain message text.
 * These are combined into one immutable spanned string on the row's TextView.
 */
package com.dornevan.live.living

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.ViewGroup
import android.widget.TextView
import com.dornevan.live.R
import com.dornevan.span.SpannableStringUtils
import com.zenvora.base.NewBaseViewHolder

class ChatRecordViewHolder(parent: ViewGroup) : NewBaseViewHolder<ChatRecordData>(parent,
    R.layout.item_living_chat_record) {
    override fun bindData(data: ChatRecordData) {
        val chatContent = findViewByIdNoNull<TextView>(R.id.tv_chat_content)
        val spannableStringBuilder = SpannableStringBuilder()
        // Badge matching is exact and case-sensitive; unrecognized values leave the line starting
        // with the nickname.
        if ("assistant" == data.badge) {
            spannableStringBuilder.append(
                SpannableStringUtils.buildImageSpanString(
                    getContext(),
                    "ASSISTANT",
                    R.drawable.ic_badge_assistant
                )
            )
            spannableStringBuilder.append(" ")
        } else if ("vip" == data.badge) {
            spannableStringBuilder.append(SpannableStringUtils.buildImageSpanString(getContext(), "VIP", R.drawable.ic_badge_vip))
            spannableStringBuilder.append(" ")
        }
        spannableStringBuilder.append(
            SpannableStringUtils.buildForegroundColorSpanString(
                "${data.nickName}：",
                Color.parseColor("#8CE7FE")
            )
        )
        // The message text is appended without a span, so it keeps the TextView's own style.
        spannableStringBuilder.append(data.speckContent)
        chatContent.text = SpannedString(spannableStringBuilder)
    }
}
