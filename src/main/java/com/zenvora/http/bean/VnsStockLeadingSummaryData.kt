/*
 * Carries buy, sell and net amounts for one code, all kept as strings.
 */
package com.zenvora.http.bean

data class VnsStockLeadingSummaryData(
   val code:String,
   val leadingBuyAmount:String,
   val leadingSellAmount:String,
   val leadingNetAmount:String
)
