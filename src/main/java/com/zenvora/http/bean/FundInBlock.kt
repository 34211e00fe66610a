/*
 * Carries one theme's price-change and net-buy figures over several windows, and turns them into a
 * FundInStock for a chosen window.
 */
package com.zenvora.http.bean

import java.io.Serializable

//板块资金流入流出

data class FundInBlock(
    val chgPct: Double?,
    val chgPct5: Double?,
    val chgPct10: Double?,
    val chgPct20: Double?,
    val themeId: String,
    val fundNetBuy: Float?,
    val fundNetBuy5: Float?,
    val fundNetBuy10: Float?,
    val fundNetBuy20: Float?,
    val fundNetBuy60: Float?,
    val themeName: String,
    val tradeDate: Long?,
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; it is copied onto the result.
     */
    var blockQuote: Quote? = null
    fun convertFundInStock(tradeDay: Int): FundInStock {
        // Only 5, 10 and 20 pick their own fields; any other value, such as 1 or 60, uses the base
        // chgPct and fundNetBuy.
        return when (tradeDay) {
            // A null net buy becomes 0f, while a null change stays null.
            5 -> FundInStock(chgPct5, themeId, fundNetBuy5 ?: 0f, themeName, tradeDate).apply {
                quote = blockQuote
            }

            10 -> FundInStock(chgPct10, themeId, fundNetBuy10 ?: 0f, themeName, tradeDate).apply {
                quote = blockQuote
            }

            20 -> FundInStock(chgPct20, themeId, fundNetBuy20 ?: 0f, themeName, tradeDate).apply {
                quote = blockQuote
            }

            else -> FundInStock(chgPct, themeId, fundNetBuy ?: 0f, themeName, tradeDate).apply {
                quote = blockQuote
            }
        }
    }
}
