/*
 * Button entry that pairs a nullable ToolButtonData payload with a nullable label and type.
 */
package com.zenvora.http.bean

data class ToolButtons(
    val data: ToolButtonData?,
    val label: String?,
    val type: String?
)
