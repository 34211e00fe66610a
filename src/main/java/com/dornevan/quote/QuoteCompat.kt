/*
 * Maps a nullable category or raw integer type to StockType: TYPE_STOCK, TYPE_INDEX and TYPE_BLOCK
 * map directly, while null or any other value falls back to INDEX.
 */
package com.dornevan.quote

import com.dornevan.tools.StockConstants
import com.zenvora.http.bean.Category

object QuoteCompat {

    fun convertStockType(category: Category?): StockType {
        return convertStockType(category?.stockType)
    }

    fun convertStockType(stockType: Int?): StockType {
        return when (stockType) {
            StockConstants.TYPE_STOCK -> StockType.STOCK
            StockConstants.TYPE_INDEX -> StockType.INDEX
            StockConstants.TYPE_BLOCK -> StockType.BLOCK
            else -> StockType.INDEX
        }
    }

}
