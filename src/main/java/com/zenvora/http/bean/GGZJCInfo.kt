package com.zenvora.http.bean

/**
 * Only code, name and id are non-null.
 */
data class GGZJCInfo(
    //代码
    val code: String,
    //现价
    val currentPrice: Float?,
    //减持力度
    val decreaseStrength: Float?,
    //增持力度
    val increaseStrength: Float?,
    val id: Int,
    //市场id
    val market: String?,
    //股票简称
    val name: String,
    //公告日期
    val publishTime: Long?,
    //定增量
    val privatePlacements: Float?,
    //近180日收益率
    val rateOfReturn180: Float?,
    val stopPaybackPeriod: Float?,
    //至增持成本
    val toIncreaseTheCost: Float?,
    //至减持成本
    val toDecreaseTheCost: Float?,
    //主题
    val theme: String?,
    //交易日
    val tradeDay: Long?
):IRankTabList{
    /**
     * Body property, so equals, hashCode, copy and toString ignore it; null until assigned.
     */
    var quote: Quote? = null
}
