package com.zenvora.http.bean

/**
 * 股票信息
 */
data class LtxwDetailInfo(
    /**
     * 买入金额
     */
    val buyAmount: Float?,

    /**
     * 涨跌幅
     */
    val chgPct: Float?,

    /**
     * 股票代码
     */
    val code: String,

    /**
     * 市场
     */
    val market: String?,

    /**
     * 股票名称
     */
    val name: String,

    /**
     * 净流入
     */
    val netAmount: Float?,

    /**
     * 上榜后1日涨幅
     */
    val onTheListChgPct1: Float?,

    /**
     * 上榜后10日涨幅
     */
    val onTheListChgPct10: Float?,

    /**
     * 上榜后2日涨幅
     */
    val onTheListChgPct2: Float?,

    /**
     * 上榜后3日涨幅
     */
    val onTheListChgPct3: Float?,

    /**
     * 上榜后5日涨幅
     */
    val onTheListChgPct5: Float?,

    /**
     * 上榜原因
     */
    val reason: String?,

    /**
     *  营业部名称
     */
    val salesName: String?,

    /**
     * 卖出金额
     */
    val sellAmount: Float?,

    /**
     * 题材
     */
    val theme: String?,

    /**
     * 交易日
     */
    val tradeDay: Long?,

    /**
     * 龙虎榜单类型
     */
    val upListType: Int,
): IRankTabList
