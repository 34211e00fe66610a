package com.zenvora.socket.model

/**
 * lasttradedate, statuend, statustart and tradedateend are non-null; the other fields may be null.
 */
data class MarketState(
    //最后交易日
    val lasttradedate: String,
    //市场
    val market: String?,
    //盘后集合竞价结束时间
    val statuend: String,
    //行情
    val status: String?,
    //盘前集合竞价开始时间
    val statustart: String,
    //交易日
    val tradedate: String?,
    //盘后集合竞价结束时间
    val tradedateend: String,
    //盘前集合竞价开始时间
    val tradedatestart: String?
)
