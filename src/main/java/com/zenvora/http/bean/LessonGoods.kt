/*
 * Models a commodity offered with a lesson, with prices, cover and link.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class LessonGoods(
    val commodityId: Int?,
    val commodityName: String?,
    val coverUrl: String?,
    val price: Int?,
    val productId: Int?,
    val realPrice: Int?,
    val standardState: String?,
    val url: String?,
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var newUrl: String? = url
}
