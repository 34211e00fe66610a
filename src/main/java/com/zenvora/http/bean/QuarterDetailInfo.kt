/*
 * Revenue and net income for one period of one year for a code, with numbers defaulting to zero.
 */
package com.zenvora.http.bean

class QuarterDetailInfo(
    var period: Int = 0,
    var code: String? = null,
    var year: Int = 0,
    var totalRevenue: Double = 0.0,
    var type: String? = null,
    var netIncome: Double = 0.0
)
