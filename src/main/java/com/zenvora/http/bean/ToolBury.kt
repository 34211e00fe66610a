/*
 * Immutable pairing of a tool name with content, where both may be null.
 */
package com.zenvora.http.bean

data class ToolBury(
    val toolName: String?,
    val content: String?
)
