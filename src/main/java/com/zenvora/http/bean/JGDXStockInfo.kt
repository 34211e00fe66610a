package com.zenvora.http.bean

//股票列表信息
data class JGDXStockInfo(
        val changeLastPeriodAddVol: Float?,
        val changeLastPeriodCumulative: Float?,
        val changeLastPeriodCumulativePrpe: Float?,
        val chgPct: Float?, //最新涨跌幅
        val circulationMarketValue: Float?, //流通市值
        val code: String,
        val endDate: Long, //最近一期截止日期
        val holdMarketValueCumulative: Float?, //机构持股市值
        val holdVolCumulative: Float?, //机构持股数量
        val name: String,
        val quarterChgPct: Float?, //季度涨跌幅
        val subordinateToTheIndustry: String?,
        val subordinateToTheIndustryId: String?,
        val totalMarketValue: Float?, // 总市值
        val type: String,
) : IRankTabList
