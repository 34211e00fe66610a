/*
 * Binds a chat row announcing that a user is rushing to buy. The row holds an optional assistant
 * or VIP badge image, the colored nickname with a full-width colon, the fixed phrase, the colored
 * item text and a rounded button-style span. All of it is built in one SpannableStringBuilder and
 * then set as immutable text on the row's TextView.
 */
package com.dornevan.live.living

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dornevan.live.R
import com.dornevan.span.SpannableStringUtils
import com.zenvora.base.NewBaseViewHolder

class ChatRecordRushToBuyViewHolder(parent: ViewGroup) :
    NewBaseViewHolder<ChatRecordData>(parent, R.layout.item_living_chat_record) {
    override fun bindData(data: ChatRecordData) {
        val chatContent = findViewByIdNoNull<TextView>(R.id.tv_chat_content)
        val nickName = data.nickName
        val spannableStringBuilder = SpannableStringBuilder()
        // Only the exact badge strings "assistant" and "vip" add an image; any other value,
        // including null, adds neither an image nor the trailing space.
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
                "${nickName}：",
                getColor(R.color._FF8CE7FE)
            )
        )
        spannableStringBuilder.append("正在抢购")
        spannableStringBuilder.append(
            SpannableStringUtils.buildForegroundColorSpanString(
                data.speckContent,
                getColor(R.color._FF149EFF)
            )
        )
        spannableStringBuilder.append(
            SpannableStringUtils.buildEndSemicircleRectButtonSpanString(
                getContext(),
                "我也要买",
                ContextCompat.getColor(getContext(), R.color.white),
                ContextCompat.getColor(getContext(), R.color._FF323232),
                sp2px(10, getContext())
            )
        )
        // SpannedString copies the builder into immutable text, so later changes to the builder
        // cannot alter what is displayed.
        chatContent.text = SpannedString(spannableStringBuilder)
    }

    /**
     * Converts sp to pixels as a Float; for example, value 10 with scaledDensity 2.0 gives 20.5.
     */
    private fun sp2px(value: Int, context: Context) =
        value * (context.resources.displayMetrics.scaledDensity) + 0.5f
}
