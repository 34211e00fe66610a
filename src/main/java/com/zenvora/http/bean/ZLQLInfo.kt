package com.zenvora.http.bean

import java.io.Serializable

/**
 * desc   :资金情绪-证龙潜龙
 */
data class ZLQLInfo(
    val chgPct: Float?,//	涨跌幅	%
    val chgPctPeriod: Float?,//	区间涨跌幅	%
    val code: String,//	代码
    val holdingValChgPctDareToDie: Float?,//	融资较区间主力净流入前变化幅度	%
    val holdingValChgPctLongShort: Float?,//	多空线推荐度
    val holdingValChgPctMainForce: Float?,//	十日大单推荐度
    val holdingValChgPctRankDareToDie: Float?,//融资较区间主力净流入前变化幅度排名
    val holdingValChgPctRankLongShort: Float?,//	多空线推荐度排名
    val holdingValChgPctRankMainForce:Float?,//	十日大单推荐度排名
    val id: String,//	证券id
    val inflowValDareToDie: Float?,// 融资净流入
    val inflowValLongShort: Float?,//	多方力量
    val inflowValMainForce: Float?,//	主力净流入
    val name: String,//	证券名称
    val netInflowDaysDareToDie: Int?,//	融资净流入天数
    val netInflowDaysLongShort: Int?,//	多方净流入天数
    val netInflowDaysContinuous: Int?,//	连续资金净流入天数
    val netInflowDaysMainForce: Int?,//	主力大单连续净流入天数
    val netInflowRankDareToDie: Float?,//	融资推荐度排名
    val netInflowRankLongShort: Float?,//	多空线推荐度排名
    val netInflowRankMainForce: Float?,//	十日大单推荐度排名
    val netInflowValDareToDie: Float?,//	融资净流入额	万元
    val netInflowValLongShort: Float?,//	多空线净流入额
    val netInflowValMainForce: Float?,//	十日大单净流入额	万元
    val outflowValDareToDie: Float?,//	融资净流出
    val outflowValLongShort: Float?,//	空方力量
    val outflowValMainForce: Float?,//	主力净流出
    val turnoverVal: Float?,//	成交额	万元
    val turnoverRatePeriod: Float?,//	区间换手率(实际流通市值)
    val turnoverValAvgPeriod: Float?,//	区间日均成交额
    val circulationMarketVal: Float?//	流通市值
):Serializable, IRankTabList {
    // Declared in the body rather than the constructor, so equals, hashCode, toString and copy()
    // ignore these fields; a copy gets quote null and the fields below at their defaults.
    var quote: Quote? = null
    var checkTabPosition = 0
    // Both stay 0 until assigned, and nothing here checks that endTime is not before startTime.
    var startTime: Long = 0
    var endTime: Long = 0
    // Null until assigned, which is distinct from an empty list.
    var stockFilters: ArrayList<ZLQLFilterInfo>? = null
}
