/*
 * Immutable data class of three non-nullable floats with structural equality.
 */
package com.zenvora.http.bean

data class ZjsData(
    val zjlx: Float,
    val zlzj: Float,
    val gsdzj: Float
)
