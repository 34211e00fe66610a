/*
 * Immutable button payload; productId may be null, but authority must always be given.
 */
package com.zenvora.http.bean

data class ToolButtonData(
    val productId: Int?,
    val authority: String
)
