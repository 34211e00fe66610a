/*
 * Shows a mixed list of treasure-chest rows, picking a holder for each row from the viewType
 * stored in its LiveTreasureChestData. The two callbacks passed in go straight to the holders: the
 * news callback to feed-stream rows and the lucky-bag callback to all other rows.
 */
package com.dornevan.live.treasure_chest

import android.view.ViewGroup
import com.zenvora.base.NewBaseAdapter
import com.zenvora.base.NewBaseViewHolder
import com.zenvora.http.bean.News

class LiveTreasureChestAdapter(
    private val onLuckyBagClickListener: (LuckyBagData) -> Unit,
    private val onCheckedClickListener: (News) -> Unit
) : NewBaseAdapter<LiveTreasureChestData, NewBaseViewHolder<LiveTreasureChestData>>() {

    companion object {
        const val PAYLOADS_COUNT_DOWN_TIMER = "CountDownTimer"
        const val PAYLOADS_PROGRESS = "progress"
    }

    override fun getItemViewType(position: Int): Int {
        return getData(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewBaseViewHolder<LiveTreasureChestData> {
        // Any viewType other than VIEW_TYPE_FEED_STREAMS falls through to the lucky-bag holder,
        // including unknown values.
        return if (viewType == LiveTreasureChestViewType.VIEW_TYPE_FEED_STREAMS) {
            FeedStreamsViewHolder(parent, onCheckedClickListener)
        } else {
            LuckyBagViewHolder(parent, onLuckyBagClickListener)
        }

    }
}
