/*
 * Carries a name, a count and a win rate, zero by default.
 */
package com.zenvora.http.bean

class LTXWHistoryInfo(
    var salesName: String?=null,
    var count: Int=0,
    var winRate: Double=0.0,

)
