package com.zenvora.http.bean

/**
 * Not a data class, so equals compares identity. Fields marked (%) hold percent values.
 */
class OrganizationForecastTotal(
    //代码
    var code: String? = null,
    //股票名字
    var name: String? = null,
    //预测所属年度
    var year: Int = 0,
    //类型
    var type: String? = null,
    //实现主营收入
    var totalRevenue: Double = 0.0,
    //主营业务收入增长率(%)
    var totalRevenuePercent: Double = 0.0,
    //净利润
    var totalProfit: Double = 0.0,
    //实现净利润
    var netIncome: Double = 0.0,
    //净利润增长率(%)
    var netIncomePercent: Double = 0.0,
    //每股现金流
    var nCInCashPs: Double = 0.0,
    //每股净资产
    var nAssetPs: Double = 0.0
)
