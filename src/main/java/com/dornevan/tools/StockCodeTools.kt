/*
 * Classifies stock codes as index, board or stock, and strips a market prefix. Index codes are
 * compared whole, prefix included, against StockConstants. Board codes are recognised by a leading
 * "BK". A stock is anything that is neither.
 */
package com.dornevan.tools

object StockCodeTools {

    fun formatStockCode(stockCode: String): String {
        var stockCode = stockCode
        if (stockCode.contains(".")) {
            // For example, "SH.600000" gives "600000". With several dots only the second segment
            // is kept, so "a.b.c" gives "b". A code without a dot is returned unchanged.
            val split = stockCode.split(".")
            if (split.size > 1) {
                stockCode = split[1]
            }
        }
        return stockCode
    }

    /**
     * 股票代码是否是指数
     * @param stockCode
     * @return  true:是指数;false:不是指数
     */
    fun stockCodeIsIndex(stockCode: String): Boolean {
        // Only the full prefixed form matches, so a code already passed through formatStockCode,
        // such as "000001", is not taken as an index.
        return StockConstants.SH_INDEX_CODE == stockCode
                || StockConstants.SZ_INDEX_CODE == stockCode
                || StockConstants.CY_INDEX_CODE == stockCode
                ||StockConstants.YUAN_INDEX_CODE == stockCode
    }

    /**
     * 股票代码是否是板块
     * @param stockCode
     * @return  true:是板块;false:不是板块
     */
    fun stockCodeIsBk(stockCode: String): Boolean {
        return stockCode.startsWith("BK")
    }

    /**
     * 股票代码是否是指数或者板块
     * @param stockCode
     * @return  true:是板块或指数;false:不是板块或指数
     */
    fun stockCodeIsBkOrIndex(stockCode: String): Boolean {
        // Combines the board test with the four index comparisons of stockCodeIsIndex.
        return stockCode.startsWith("BK") || StockConstants.SH_INDEX_CODE == stockCode
                || StockConstants.SZ_INDEX_CODE == stockCode
                || StockConstants.CY_INDEX_CODE == stockCode
                ||  StockConstants.YUAN_INDEX_CODE == stockCode
    }

    /**
     * 股票代码是否是股票
     * @param stockCode
     * @return  true:是股票;false:不是股票
     */
    fun stockCodeIsStock(stockCode: String): Boolean {
        // Any code that is neither a board nor one of the four index codes counts as a stock,
        // including an empty string.
        return !stockCodeIsBkOrIndex(stockCode)
    }
}


fun String.formatStockCode() = StockCodeTools.formatStockCode(this)
