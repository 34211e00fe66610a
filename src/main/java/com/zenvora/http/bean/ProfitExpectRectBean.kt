/*
 * Mutable holder for four bounds, a year, income figures and quarter details.
 */
package com.zenvora.http.bean

import java.util.ArrayList

/**
 * Every argument has a default, so a no-argument constructor exists.
 */
class ProfitExpectRectBean(
    var left: Double = 0.0,
    var top: Double = 0.0,
    var right: Double = 0.0,
    var bottom: Double = 0.0,
    var year: Int = 0,
    var netIncome: Double = 0.0,
    var netIncomePercent: Double = 0.0,
    var quarterDetailInfos: ArrayList<QuarterDetailInfo> = ArrayList()
)
