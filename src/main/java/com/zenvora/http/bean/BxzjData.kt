/*
 * Wraps a single Float value with data-class equality and copy.
 */
package com.zenvora.http.bean

data class BxzjData(
    val value: Float
)
