package com.dornevan.quote

/**
 * Selects which bottom view a stock page shows.
 */
enum class StockBottomViewType {
    //指数
    INDEX,
    //资金流向
    YUAN,
    //板块题材
    BLOCK,
    //个股自选
    STOCK,
}
