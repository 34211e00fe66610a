/*
 * Non-null stock row holding chgPct and fundNetBuy, each with 5, 10 and 20 suffixed variants.
 */
package com.zenvora.http.bean

data class ThemeStockRank(
    val code: String,
    val name: String,
    val chgPct: Float,
    val chgPct5: Float,
    val chgPct10: Float,
    val chgPct20: Float,
    val fundNetBuy: Float,
    val fundNetBuy5: Float,
    val fundNetBuy10: Float,
    val fundNetBuy20: Float,
)
