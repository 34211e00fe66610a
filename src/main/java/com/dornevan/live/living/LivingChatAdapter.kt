/*
 * Chat list adapter that lets each item choose its row layout: getItemViewType returns the item's
 * own viewType, and onCreateViewHolder turns that id into the matching view holder.
 */
package com.dornevan.live.living

import android.view.ViewGroup
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_BUY
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_CHAT_RECORD
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_FIRST_TIPS
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_LIVE_CONSULT
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_RUSH_TO_BUY
import com.zenvora.base.NewBaseAdapter
import com.zenvora.base.NewBaseViewHolder

class LivingChatAdapter : NewBaseAdapter<ChatRecordData, NewBaseViewHolder<ChatRecordData>>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NewBaseViewHolder<ChatRecordData> = when (viewType) {
        // Any id outside the five constants, including 0, falls back to the ordinary chat message
        // holder instead of failing.
        VIEW_TYPE_FIRST_TIPS -> ChatRecordTipsViewHolder(parent)
        VIEW_TYPE_CHAT_RECORD -> ChatRecordViewHolder(parent)
        VIEW_TYPE_BUY -> ChatRecordBuyViewHolder(parent)
        VIEW_TYPE_RUSH_TO_BUY -> ChatRecordRushToBuyViewHolder(parent)
        VIEW_TYPE_LIVE_CONSULT -> LiveConsultViewHolder(parent)
        else -> ChatRecordViewHolder(parent)
    }

    /**
     * The view type comes straight from the data, so changing an item's viewType changes which
     * holder binds it.
     */
    override fun getItemViewType(position: Int): Int {
        return getData(position).viewType
    }
}
