/*
 * Renders the News payload of a LiveTreasureChestData into two tip lines, and sends taps on the
 * participate button to the supplied callback along with that news item.
 */
package com.dornevan.live.treasure_chest

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dornevan.live.databinding.ViewHolderFeedStreamsBinding
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.http.bean.News

class FeedStreamsViewHolder(
    parent: ViewGroup,
    private val onCheckedClickListener: (News) -> Unit,
) :
    BaseViewBindingViewHolder<LiveTreasureChestData, ViewHolderFeedStreamsBinding>(
        ViewHolderFeedStreamsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {

    override fun bindData(data: LiveTreasureChestData) {
        super.bindData(data)
        // When the payload is not News, binding stops here, so text and a listener left from a
        // recycled binding remain.
        val news = data.payload as? News ?: return
        viewBinding.feedStreamsTips1.text = news.body?.title
        viewBinding.feedStreamsTips2.text = news.body?.attrs?.subTitle
        viewBinding.tvToParticipate.setOnClickListener {
            onCheckedClickListener.invoke(news)
        }
    }
}
