package com.zenvora.http.bean

import java.io.Serializable

/**
机构持仓详情 - 持仓所属赛道列表
 */
data class OrganizationIndustryBean(
    /*行业名称*/
    val industryName: String?,
    /*持仓数量*/
    val holdNum: Int,
    /*持仓占比 */
    val holdPct: Double,
    /*持仓市值*/
    val marketValue: Double,
) : IRankTabList, Serializable
