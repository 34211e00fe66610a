/*
 * Shared market values: a one-minute polling interval in milliseconds and holding-market codes.
 */
package com.norroro.quote

object MarketConstants {

    const val WHILE_REQUEST_INTERVAL = 60 * 1000L

    const val HS_STOCK = "0"//混合持仓
    const val SH_STOCK = "1"//上海交易所持仓
    const val SZ_STOCK = "2"//深圳交易所持仓
}
