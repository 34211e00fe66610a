/*
 * Mutable holder for up-down distribution, funds flow entries and a trade time string.
 */
package com.zenvora.http.bean

data class MarketUpdownFundsTask(
    var upDownDistribute: UpDownDistribute? = null,
    var fundsFlow: List<FundsFlow>? = null,
    var fundTradeTime: String = ""
)
