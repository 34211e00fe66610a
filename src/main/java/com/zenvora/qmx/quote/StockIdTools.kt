/*
 * Strips the market prefix from a dotted id, so "sz.001339" becomes "001339", and returns ids
 * without a dot unchanged.
 */
package com.zenvora.qmx.quote

object StockIdTools {
    /*
    * 输入：sz.001339
    * 输出：001339
    * */
    fun formatStockId(stockId: String): String {
        var stockId = stockId
        if (stockId.contains(".")) {
            // With several dots only the second segment is kept, so "a.b.c" becomes "b".
            val split = stockId.split(".")
            if (split.size > 1) {
                stockId = split[1]
            }
        }
        return stockId
    }
}
