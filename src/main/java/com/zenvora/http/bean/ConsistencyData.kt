/*
 * Serializable price summary whose three getters parse the price strings into doubles and fall
 * back to 0.0 when parsing fails.
 */
package com.zenvora.http.bean

import java.io.Serializable

/**
 * avgPrice	预期价格（平均）
 * maxPrice	预期价格（最大）
 * minPrice	预期价格（最小）
 * orgTotal	机构数
 */
data class ConsistencyData(
    val avgPrice: String?,
    val maxPrice: String?,
    val minPrice: String?,
    val orgTotal: Int?
): Serializable {

    fun getMaxPriceVal():Double{
        // A null price and unparseable text both end in the catch: null or "abc" gives 0.0, while
        // "12.5" gives 12.5.
        return try {
            maxPrice!!.toDouble()
        }catch (e: Throwable){
            0.0
        }
    }


    fun getMinPriceVal():Double{
        return try {
            minPrice!!.toDouble()
        }catch (e: Throwable){
            0.0
        }
    }


    fun getAvgPriceVal():Double{
        return try {
            avgPrice!!.toDouble()
        }catch (e: Throwable){
            0.0
        }
    }

}
