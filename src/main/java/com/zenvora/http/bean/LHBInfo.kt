/*
 * Holds one stock's row on a ranked list: prices, percentage moves, the leading buy, sell, net and
 * traded amounts in ten-thousands, and the reason it was listed.
 */
package com.zenvora.http.bean

/**
 * Only code and name are non-null, so callers must null-check every other field before formatting
 * or comparing it.
 */
data class LHBInfo(
    /**涨跌幅（%）*/
    val chgPct: Float?,
    /**收盘价*/
    val closePrice: Float?,
    /**股票代码*/
    val code: String,
    /**买入金额（万）*/
    val leadingBuyAmount: Float?,
    /**净买入（万）*/
    val leadingNetAmount: Float?,
    /**卖出金额（万）*/
    val leadingSellAmount: Float?,
    /**成交金额（万）*/
    val leadingTradedAmount: Float?,
    val market: String?,
    val name: String,
    /**净买入占比（%）*/
    val netAmountProportion: Float?,
    /**当日开盘价*/
    val openPrice: Float?,
    /**上榜理由*/
    val reason: String?,
    val theme: String?,
    /**总成交额*/
    val totalTradedAmount: Float?,
    /**交易日*/
    val tradeDay: Long?,
    /**交易占比（%）*/
    val tradedAmountProportion: Float?,
    /**换手率（%）*/
    val turnoverRate: Float?,
    val upListType: Int?,
) : IRankTabList
