/*
 * Position record where code and name are required and every other constructor field is nullable;
 * it implements Serializable and IRankTabList.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class HoldPositionDetail(
    val code: String,
    val id: Int?,
    val inPrice: Double?,
    val inTime: Long?,
    val industryCode: String?,
    val industryName: String?,
    val manyFactor: Double?,
    val maxIncrease: Double?,
    val name: String,
    val operation: String?,
    val position: Double?,
    val remark: String?,
    val statisticEndTime: Long?,
    val statisticStartTime: Long?,
    val statisticUpdateTime: Long?
):Serializable ,IRankTabList{
    /**
     * Declared in the body, so it is mutable, defaults to zero and is excluded from equals,
     * hashCode, copy and toString.
     */
    var portfolioId: Int = 0
    /**
     * Starts null and, like portfolioId, never affects equality.
     */
    var quote: Quote? = null
}
