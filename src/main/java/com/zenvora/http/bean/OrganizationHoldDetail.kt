package com.zenvora.http.bean

import java.io.Serializable

/**
机构持仓详情 - 持仓列表
 */
data class OrganizationHoldDetail(
    /*股票代码*/
    val code: String,
    /*股票名称 */
    val name: String,
    /*成本*/
    val holdCost: Float,
    /*持有股数*/
    val holdVol: Float,
    /*持仓盈亏*/
    val profitLossPct: Double,
    /*持仓占比*/
    val holdPct: Double,
    /*所属赛道 */
    val themeName: String,
    /*持仓市值*/
    val marketValue: Float,
) : IRankTabList, Serializable
