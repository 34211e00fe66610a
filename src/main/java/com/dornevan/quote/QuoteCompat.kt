package com.dornevan.quote

import com.zenvora.http.bean.Category

object QuoteCompat {

    fun convertStockType(category: Category?): StockType {
        return convertStockType(category?.stockType)
    }

    /**
     * Null or unknown codes fall back to INDEX, not STOCK; for example, 5 gives INDEX.
     */
    fun convertStockType(stockType: Int?): StockType {
        return when (stockType) {
            0 -> StockType.STOCK
            1 -> StockType.INDEX
            2 -> StockType.BLOCK
            else -> StockType.INDEX
        }
    }

}
