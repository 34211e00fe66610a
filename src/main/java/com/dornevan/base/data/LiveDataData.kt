/*
 * Wraps one payload value, with data-class equality and copy.
 */
package com.dornevan.base.data

data class LiveDataData<T>(
    val payload: T,
)
