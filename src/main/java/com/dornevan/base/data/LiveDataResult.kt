package com.dornevan.base.data

/**
 * Result of one operation: success flag, message and its payload.
 */
data class LiveDataResult<T>(
    val isSuccessful: Boolean,
    val message: String,
    val payload: T,
)
