/*
 * Pairs a row's view type with its untyped row content.
 */
package com.dornevan.live.treasure_chest

data class LiveTreasureChestData(val viewType: Int, val payload: Any)
