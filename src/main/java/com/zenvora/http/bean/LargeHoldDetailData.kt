/*
 * Immutable holding-detail row typed as IRankTabList, plus one derived number.
 */
package com.zenvora.http.bean

data class LargeHoldDetailData(
    val changeLastPeriod: String?,
    val code: String?,
    val endDate: Long?,
    val holdVol: Float?,
    val largeName: String?,
    val name: String?,
    val prptChange: Float?,
    val prptFloataStock: Float?
):IRankTabList{
    /**
     * Parses the string field; null or unparsable text such as "abc" yields 0.0f instead of
     * throwing.
     */
    val changeLastPeriods:Float  get()=   try{this.changeLastPeriod?.toFloat() ?: 0.0f}catch (e:Throwable){ 0.0f }
}
