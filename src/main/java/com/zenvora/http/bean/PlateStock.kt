/*
 * Holds one stock's quote and ranking figures within a themed plate, including price, change
 * percentages, rise and fall counts and net inflows. It implements IRankTabList, and it can be
 * reduced to a StockPlateIndexBean that carries only the plate's identity.
 */
package com.zenvora.http.bean

/**
 * Only stockId, stockName, themeName, equalCount and four netMainInflow fields are non-null, so
 * building an instance needs them.
 */
data class PlateStock(//概念个股
    val category: String?,//板块类型
    var chgPct: Float?,//涨跌幅
    val chgPct10: Float?,//近十日涨跌幅
    val chgPct20: Float?,
    val chgPct5: Float?,//近五日涨跌幅
    val downCount: Int?,
    val downLimitCount: Int?,
    val highPrice: Double?,// 当日最高价
    val lastPrice: Double?,
    val lowPrice: Double?,// 当日最低价
    val preClosePrice: Double?,// 昨收
    val risingFaster: Double?,
    val stockId: String,// 股票id
    val stockName: String,// 股票名称
    val themeId: String?,// 板块id
    val themeName: String,// 板块名称
    val ticker: String?,//板块id
    var turnoverRate: Double?,//换手率
    val upCount: Int?,
    val upLimitCount: Int?,
    var value: Float?,//综合排序
    var volume: Long?,//成交量
    val code: String?,
    val equalCount: Int,
    val netInflow: Float?,//净流入
    val netMainInflow: Float?,//净主力流入
    val netMainInflow10: Float?,
    val netMainInflow19: Float,
    val netMainInflow2: Float,
    val netMainInflow20: Float?,
    val netMainInflow3: Float?,
    val netMainInflow4: Float,
    val netMainInflow5: Float?,
    val netMainInflow9: Float
) : IRankTabList {
    /**
     * Declared outside the constructor, so it starts null and is left out of equals, hashCode,
     * copy and toString.
     */
    var quote: Quote? = null

    fun toStockPlateIndexBean(): StockPlateIndexBean {
        // Two empty strings go first, followed by the plate's ticker, themeId and themeName, so no
        // stock-level data is passed on.
        return StockPlateIndexBean("", "", ticker, themeId, themeName)
    }
}
