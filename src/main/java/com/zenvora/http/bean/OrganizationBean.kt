package com.zenvora.http.bean

import java.io.Serializable

/**
机构列表 - 接口数据
 */
data class OrganizationBean(
    /*机构名称*/
    val orgName: String?,
    /*持仓股票数*/
    val holdNum: Int,
    /*基金净流入*/
    val fundNetInflow: Float,
    /*机构收益*/
    val profitValue: Float,
    /*近30日收益率*/
    val profitLossPct: Float,
    /*持仓盈亏*/
    val holdProfitLossPct: Float,
    /*持仓市值*/
    val marketValue: Float,
    /*调仓日期*/
    val tradeDate: String?,
    /*机构ID*/
    val orgId: String?,
    /*调仓天数/ 调仓时间(保持多久未变动)*/
    val conAccDay: Double,
    val updateTime: Long?,
) : IRankTabList, Serializable
