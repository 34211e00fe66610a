/*
 * Industry ranking entry whose code, name, rank and score may all be null.
 */
package com.zenvora.http.bean

data class IndustryScore(
    val industryCode: String?,
    val industryName: String?,
    val rank: Int?,
    val score: Float?,
)
