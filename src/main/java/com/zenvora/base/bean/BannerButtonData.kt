/*
 * Carries the product id that a banner button refers to, which cannot be null.
 */
package com.zenvora.base.bean

data class BannerButtonData(
    val productId: Int
)
