/*
 * One counted call: its function, arguments, count, and first and last times.
 */
package com.zenvora.http.bean

data class CountRecord(
    val arguments: String?,
    val count: Int?,
    val firstTime: Long?,
    val function: String?,
    val lastTime: Long?
)
