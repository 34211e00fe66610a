package com.zenvora.http.bean

/**
 * Only code and name are non-null; any other field may arrive null.
 */
data class GGZJCDetailInfo(
    //变动原因
    val causeOfChange: String?,
    //变动股数
    val changeValue: Float?,
    //代码
    val code: String,
    //成本价
    val cost: Float?,
    //成交量
    val costVolume: Float?,
    //董监高人员姓名
    val executivesName: String?,
    //股票名字
    val name: String,
    //董监高人员职位
    val position: String?,
    //占流通股比
    val proportion: Float?,
    //结算股
    val settlementStock: Float?,
    //交易日
    val tradeDay: Long?,
    //变动方向
    val type: String?
):IRankTabList
