/*
 * Tool name paired with start and end timestamps, all three of them nullable.
 */
package com.zenvora.http.bean

data class ToolNameArray(
    val endTimestamp: Long?,
    val startTimestamp: Long?,
    val toolName: String?
)
