/*
 * Holds plain and industryBk rotation rank, accumulated rank and total values, each a nullable
 * string.
 */
package com.zenvora.http.bean

data class MyFavoriteStockDataRotation(
    val rotationRank: String?,
    val rotationAccRank: String?,
    val rotationRankTotal: String?,
    val industryBkRotationRank: String?,
    val industryBkRotationAccRank: String?,
    val industryBkRotationRankTotal: String?
)
