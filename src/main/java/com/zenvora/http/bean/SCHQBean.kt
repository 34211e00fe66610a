/*
 * Per-market date, turnover and financing and lending balances; all-default fields give a
 * no-argument constructor.
 */
package com.zenvora.http.bean

class SCHQBean(
    var tradeDate: Long = 0,          // 时间
    var market: String? = null,       // 交易所名称
    var tradeVal: Float = 0f,         // 总成交额
    var finVal: Float = 0f,           // 融资余额
    var secVal: Float = 0f            // 融券余额
)
