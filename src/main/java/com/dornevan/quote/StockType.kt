package com.dornevan.quote

/**
 * 股票类型及其数值
 * 0：股票
 * 1：指数
 * 2：版块
 * */
enum class StockType(val stockType: Int) {
    /**
     * These values match the codes mapped by QuoteCompat.convertStockType.
     */
    STOCK(0), INDEX(1), BLOCK(2)
}
