/*
 * Describes one banner button by its label, its type and optional product data.
 */
package com.zenvora.base.bean

data class BannerButtons(
    val data: BannerButtonData?,
    val label: String?,
    val type: String?
)
