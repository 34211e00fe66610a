/*
 * Immutable tool record in which every field is nullable and has no default.
 */
package com.zenvora.http.bean

data class Tool(
    val effectDay: Int?,
    val iconUrl: String?,
    val marketingUrl: String?,
    val remark: String?,
    val toolId: Int?,
    val toolKey: String?,
    val toolName: String?
)
