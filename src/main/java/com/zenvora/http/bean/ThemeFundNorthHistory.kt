/*
 * Serializable per-theme net buy record that can be turned into a FundNorthHistory.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class ThemeFundNorthHistory(
    val themeId: String?,
    val themeName: String?,
    val fundNetBuy: Float?,
    val tradeDate: Long?,
) : Serializable {
    /**
     * Only fundNetBuy and tradeDate carry over; the other arguments are zeros, so themeId and
     * themeName are dropped.
     */
    fun convertFundNorthHistory(): FundNorthHistory {
        return FundNorthHistory(
            0.0,
            fundNetBuy,
            0f, 0f, tradeDate
        )
    }
}
