/*
 * Holds one row for a ranked tab list: code and name, which are never null, plus nullable prices,
 * change percentages over several periods, market values, turnover and industry fields.
 */
package com.zenvora.http.bean

data class FxsyzxInfo(
    val avgPrice: Double?,
    val chgPct: Double?,
    val chgPct10: Double?,
    val chgPct20: Double?,
    val chgPct5: Double?,
    val circulationMarketValue: Double?,
    val code: String,
    val currentPrice: Double?,
    val maxPrice: Double?,
    val minPrice: Double?,
    val name: String,
    val orgTotal: Int?,
    val potentialPricePrpe: Double?,
    val primaryIndustryId: String?,
    val primaryIndustryName: String?,
    val subordinateToTheIndustry: String?,
    val subordinateToTheIndustryId: String?,
    val totalMarketValue: Double?,
    val turnoverRate: Double?
): IRankTabList {
    /**
     * Declared in the body rather than the constructor, so it is left out of equals, hashCode,
     * copy and toString, and it stays null until something assigns it.
     */
    var quote: Quote? = null
}
