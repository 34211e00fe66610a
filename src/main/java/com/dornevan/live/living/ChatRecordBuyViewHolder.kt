/*
 * Renders an order event from the chat as a single spanned line in one TextView. The line holds an
 * optional badge image, the coloured nickname, fixed text, the coloured content and a rounded
 * button span. Every part is appended to one SpannableStringBuilder, then set as a SpannedString.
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

class ChatRecordBuyViewHolder(parent: ViewGroup) : NewBaseViewHolder<ChatRecordData>(
    parent,
    R.layout.item_living_chat_record
) {

    override fun bindData(data: ChatRecordData) {
        val chatContent = findViewByIdNoNull<TextView>(R.id.tv_chat_content)
        val nickName = data.nickName

        val buildString = SpannableStringBuilder().apply {
            // Only the exact, case-sensitive values "assistant" and "vip" add an image span plus a
            // space. A null or any other badge adds nothing, and putting the constant first also
            // handles a null badge.
            if ("assistant" == data.badge) {
                append(
                    SpannableStringUtils.buildImageSpanString(
                        getContext(),
                        "ASSISTANT",
                        R.drawable.ic_badge_assistant
                    )
                )
                append(" ")
            } else if ("vip" == data.badge) {
                append(
                    SpannableStringUtils.buildImageSpanString(
                        getContext(),
                        "VIP",
                        R.drawable.ic_badge_vip
                    )
                )
                append(" ")
            }
            // The nickname ends with a full-width colon and is coloured apart from the fixed text
            // after it.
            append(
                SpannableStringUtils.buildForegroundColorSpanString(
                    "$nickName：",
                    this@ChatRecordBuyViewHolder.getColor(R.color._FF8CE7FE)
                )
            )
            append("下单了")
            append(
                SpannableStringUtils.buildForegroundColorSpanString(
                    data.speckContent,
                    this@ChatRecordBuyViewHolder.getColor(R.color._FF149EFF)
                )
            )
            // The button's text size is given in pixels through sp2px.
            append(
                SpannableStringUtils.buildEndSemicircleRectButtonSpanString(
                    getContext(),
                    "我也要买",
                    ContextCompat.getColor(getContext(), com.dornevan.live.R.color.white),
                    ContextCompat.getColor(getContext(), com.dornevan.live.R.color._FF323232),
                    10.sp2px(getContext())
                )
            )
        }

        // SpannedString copies the builder's text and spans into an immutable value.
        chatContent.text = SpannedString(buildString)
    }

    /**
     * Multiplies by scaledDensity, which follows the user's font scale, then adds 0.5f without
     * rounding. For example, 10 at a scaledDensity of 3.0 gives 30.5f.
     */
    private fun Int.sp2px(context: Context): Float {
        return context.resources.displayMetrics.scaledDensity * this + 0.5f
    }
}
