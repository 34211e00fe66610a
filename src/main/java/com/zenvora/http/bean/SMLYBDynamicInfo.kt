/*
 * Immutable record of one security's private-placement activity, covering prices, change
 * percentage, placement totals and share, position counts, market, theme and times; only code and
 * name are non-null.
 */
package com.zenvora.http.bean

/**
 * Implements IRankTabList, and as a data class it compares, hashes and copies by all fifteen
 * properties; endTime and publishTime are Long, while latestEntryTime is a String.
 */
data class SMLYBDynamicInfo(

    /**
     * 成本价
     */
    val averagePriceLastQuarter: Float?,

    /**
     * 代码
     */
    val code: String,

    /**
     * 当前价格
     */
    val currentPrice: Float?,

    /**
     * 当前涨跌幅
     */
    val chgPct: Float?,

    /**
     * 结束时间
     */
    val endTime: Long?,

    /**
     * 入场时间
     */
    val latestEntryTime: String?,

    /**
     * 市场
     */
    val market:String?,

    /**
     * 标的名称
     */
    val name :String,

    /**
     * 定增总金额
     */
    val pritatePlacementMoneyTotal:Float?,

    /**
     * 定增占比
     */
    val privatePlacementProportion: Float?,

    /**
     * 定增总股数
     */
    val privatePlacementTotal: Int?,

    /**
     * 增加仓位
     */
    val increasePrivatePlacementNumber: Int?,

    /**
     *  进入仓位
     */
    val entrancePrivatePlacementNumber: Int?,

    /**
     * 发布时间
     */
    val publishTime: Long?,

    /**
     * 板块
     */
    val theme: String?
):IRankTabList
