/*
 * Holds buy, sell and net-buy values for one code, split into six groups (executives, hkShSz,
 * large, leading, main and other). Every field is nullable, so a value the source leaves out stays
 * null.
 */
package com.zenvora.http.bean

data class MainTrend(
    val code: String?,
    val executivesBuyVal: Double?,
    val executivesNetBuyVal: Double?,
    val executivesSellVal: Double?,
    val hkShSzBuyVal: Double?,
    val hkShSzNetBuyVal: Double?,
    val hkShSzSellVal: Double?,
    val largeBuyVal: Double?,
    val largeNetBuyVal: Double?,
    val largeSellVal: Double?,
    val leadingBuyVal: Double?,
    val leadingNetBuyVal: Double?,
    val leadingSellVal: Double?,
    val mainBuyVal: Double?,
    val mainNetBuyVal: Double?,
    val mainSellVal: Double?,
    val otherBuyVal: Double?,
    val otherNetBuyVal: Double?,
    val otherSellVal: Double?

)
