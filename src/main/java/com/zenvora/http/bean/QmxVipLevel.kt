/*
 * Carries one membership level's product, list and real price, accepted payment methods and
 * display style. Only productId is non-null.
 */
package com.zenvora.http.bean

data class QmxVipLevel(
    val effectiveUnit: String?,
    val levelId: Int?,
    val levelKey: String?,
    val levelName: String?,
    val marketingUrl: String?,
    val paymentMethod: String?,
    val paymentMethodList: List<String?>?,
    val price: Int?,
    val productId: Int,
    val productName: String?,
    val realPrice: Int?,
    val style: String?
)
