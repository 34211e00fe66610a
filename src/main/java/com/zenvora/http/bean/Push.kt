/*
 * Push settings with channels, enabled flag, push time and status, all nullable.
 */
package com.zenvora.http.bean

data class Push(
    val channels: List<String>?,
    val enabled: Boolean?,
    val pushTime: Long?,
    val status: String?
)
