/*
 * Carries a stock's star rating and industry ranking; every field is nullable.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class StockStar(
    val code: String?,
    val industryCode: String?,
    val industryName: String?,
    val industryNum: Int?,
    val industryRanking: Int?,
    val industryScore: Double?,
    val name: String?,
    val percentage: Double?,
    val rankingScore: Double?,
    val star: String?,
    val updateTime: Long?
) : Serializable {
    /**
     * Maps star "1" to "5" to a Chinese numeral; null or any other value, such as "7", gives the
     * digit "0".
     */
    val starLevel: String
        get() = when (star) {
            "1" -> "一"
            "2" -> "二"
            "3" -> "三"
            "4" -> "四"
            "5" -> "五"
            else -> "0"
        }
}
