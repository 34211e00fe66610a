/*
 * Holds three nullable net inflow values, kept as strings, not numbers.
 */
package com.zenvora.http.bean

data class MyFavoriteStockDataFundFlow(
    val netInflowValM: String?,
    val netInflowValL_XL: String?,
    val netInflowValM_L_XL: String?)
