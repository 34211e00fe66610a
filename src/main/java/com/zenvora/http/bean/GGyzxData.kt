/*
 * Holds one stock's forecast figures, such as prices, ratios and brokers, as a serializable record
 * that can appear in rank tab lists.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class GGyzxData(
    val brokers: String?,
    val code: String,
    val conEPS: Float?,
    val conProfit: Float?,
    val currentPrice: Double?,
    val forecastYear: String?,
    val market: String?,
    val name: String,
    val netAsset: String?,
    val potentialPrice: Double?,
    val potentialPricePrpe: Double?,
    val predictedTime: Long?,
    val priceBookValueRatio: String?,
    val priceToEarningsRatio: String?,
    val returnonequity: String?,
    val targetPrice: Double?,
    val theme: String?,
) : Serializable, IRankTabList {

    /**
     * Declared in the body rather than the constructor, so the generated equals, hashCode,
     * toString and copy ignore it.
     */
    var quote: Quote? = null
}
