package com.zenvora.http.bean

/**
 * The four DKJC bars of one K line: 获利回吐, 空头回补, 坚决做空 and 买入持股.
 */
data class DKJCData(
    val hlht: Float,
    val kthb: Float,
    val jjzk: Float,
    val mrcg: Float
)
