/*
 * Holds a single non-null Float, cci14, in an immutable data class.
 */
package com.zenvora.http.bean

data class CciData(
    val cci14: Float
)
