/*
 * Carries a stock's code, name, industry, market value and net buy over several day windows; every
 * field may be null.
 */
package com.zenvora.http.bean

data class FundNorthDetail(
    val code:String?,
    val industryName:String?,
    val marketValue:Float?,
    val name:String?,
    val netBuyDayVal:Float?,
    val netBuyDayVal20:Float?,
    val netBuyDayVal5:Float?,
    val netBuyDayVal10:Float?,
    val netBuyDayVal60:Float?

)
