package com.dornevan.base.data

/**
 * One page of results: success flag, message, the items, and whether more pages follow.
 */
data class LiveDataPageResult<T>(
    val isSuccessful: Boolean,
    val message: String,
    val payloads: List<T>,
    val hasNextPage: Boolean,
)
