/*
 * Binds a chat row reporting a stock-diagnosis request submitted with a lucky bag. A lottery badge
 * always comes first, then an optional assistant or VIP badge, the colored nickname with a
 * full-width colon, the fixed phrase and the submitted content in a second color. The result is
 * set on the TextView as an immutable spanned string.
 */
package com.dornevan.live.living

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.ViewGroup
import android.widget.TextView
import com.dornevan.live.R
import com.dornevan.span.SpannableStringUtils
import com.zenvora.base.NewBaseViewHolder

class LiveConsultViewHolder(parent: ViewGroup) :
    NewBaseViewHolder<ChatRecordData>(parent, R.layout.item_living_chat_record) {
    override fun bindData(data: ChatRecordData) {
        val chatContent = findViewByIdNoNull<TextView>(R.id.tv_chat_content)
        val spannableStringBuilder = SpannableStringBuilder()
        // The lottery badge is unconditional, so a vip or assistant user shows two images, each
        // followed by a space.
        spannableStringBuilder.append(SpannableStringUtils.buildImageSpanString(getContext(), "LOTTERY", R.drawable.ic_badge_lottery))
        spannableStringBuilder.append(" ")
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
        val nickName = data.nickName
        spannableStringBuilder.append(
            SpannableStringUtils.buildForegroundColorSpanString(
                "${nickName}：",
                getColor(R.color._FF8CE7FE)
            )
        )
        spannableStringBuilder.append("使用福袋提交了诊股：")
        // Here speckContent carries the submitted request, shown in the accent color rather than
        // plain as in a normal message.
        spannableStringBuilder.append(
            SpannableStringUtils.buildForegroundColorSpanString(
                data.speckContent,
                getColor(R.color._FF149EFF)
            )
        )
        chatContent.text = SpannedString(spannableStringBuilder)
    }
}
