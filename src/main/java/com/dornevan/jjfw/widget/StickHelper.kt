package com.dornevan.jjfw.widget

/**
 * Implemented by the adapter of a [StickRecyclerView]: it tells which rows are the headers that
 * stay pinned at the top, and which rows belong under the header above them.
 */
interface StickHelper {
    /**
     * True for a header row, which is pinned while its members scroll under it.
     */
    fun isFloatType(position: Int): Boolean

    /**
     * True for a row that belongs to the nearest header above it.
     */
    fun isFloatMembers(position: Int): Boolean
}
