package com.zenvora.http.bean

import java.util.HashMap

/**
 * Every property has a default, so a no-argument instance is possible. yearProfit starts empty,
 * never null.
 */
class OrganizationForecast(
    //代码
    var code: String? = null,

    //股票名字
    var name: String? = null,
    //业绩预告所属年度
    var year: Int = 0,
    //机构ID
    var institutionId: Long = 0,
    //机构名字
    var institutionName: String? = null,
    //研究员
    var author: String? = null,
    //更新时间
    var reportTime: Long = 0,
    //预测eps
    var foreEps: Double = 0.0,
    //预测利润
    var foreProfit: Double = 0.0,
    //年度利润增速
    var yearProfit: HashMap<Int, Double> = hashMapOf()
)
