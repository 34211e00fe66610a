/*
 * Holding record with organisation, code, volume and market value fields, usable as an
 * IRankTabList entry, with derived views of its change text and star flag.
 */
package com.zenvora.http.bean

data class HoldDetailData(
    val changeLastPeriod: String?,
    val changeLastPeriodVal: String?,
    val code: String?,
    val endDate: Long?,
    val holdMarketValue: Float?,
    val changeLastPeriodAddVal: Float?,
    val holdVol: Float?,
    val name: String?,
    val orgId: Int?,
    val orgName: String?,
    val orgType: String?,
    val star: String?,
    val starType: String?,
    val prptFloataStock: Double?
) : IRankTabList {
    /**
     * Null or unparseable text such as "abc" yields 0F, because the thrown exception is caught.
     */
    val changeLastPeriods: Float
        get() {
            return try {
                changeLastPeriod!!.toFloat()
            } catch (e: Throwable) {
                0F
            }
        }

    /**
     * Only the exact lowercase text "yes" counts, so "Yes" or null gives false.
     */
    val isStar: Boolean
        get() = star == "yes"


}
