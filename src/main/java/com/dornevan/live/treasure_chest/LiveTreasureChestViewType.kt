/*
 * Integer view-type codes that the adapter compares to choose row holders.
 */
package com.dornevan.live.treasure_chest

object LiveTreasureChestViewType {

    const val VIEW_TYPE_LUCKY_BAG = 1

    const val VIEW_TYPE_FEED_STREAMS = 2

}
