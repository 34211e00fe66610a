/*
 * Holds yearly figures for one entry named by code, name and type, giving eps and profit each as
 * its own value plus max, min, average and industry average, with quarter details.
 */
package com.zenvora.http.bean

/**
 * Every parameter has a default, so an empty instance can be built and filled in later.
 */
class OrganizationTotal(
    var code: String? = null,
    var name: String? = null,
    var type: String? = null,

    var year: Int = 0,
    var foreOrganizationNum: Int = 0,
    var eps: Double = 0.0,
    var epsMax: Double = 0.0,
    var epsMin: Double = 0.0,
    var epsAverage: Double = 0.0,
    var epsIndustryAverage: Double = 0.0,
    var profit: Double = 0.0,
    var profitMax: Double = 0.0,
    var profitMin: Double = 0.0,
    var profitAverage: Double = 0.0,
    var profitIndustryAverage: Double = 0.0,
    var netIncome: Double = 0.0,
    var quarterDetailInfos: ArrayList<QuarterDetailInfo> = ArrayList(),

    var yData: Double = 0.0,
    var netIncomePercent: Double = 0.0,
)
