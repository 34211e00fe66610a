package com.dornevan.base.data

/**
 * One page of list items, with flags for whether it came from a load-more and whether more pages
 * follow.
 */
data class PageData<T>(
    val dataList: List<T>,
    val isLoadMore: Boolean,
    val hasNextPage: Boolean
) {
    companion object {
        /**
         * Has no items and no next page, so paging stops.
         */
        fun <T> empty(isLoadMore: Boolean) = PageData(emptyList<T>(), isLoadMore, false)
    }
}
