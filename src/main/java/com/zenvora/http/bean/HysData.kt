/*
 * Wraps a single non-null Float value named hys.
 */
package com.zenvora.http.bean

data class HysData(
    val hys: Float
)
