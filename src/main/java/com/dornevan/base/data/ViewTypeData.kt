package com.dornevan.base.data

/**
 * Tags a payload with a view type and a mutable data type that defaults to 0.
 */
data class ViewTypeData<T>(
    val viewType: Int,
    val payload: T,
    var dataType: Int = 0,
)
