/*
 * Serializable stock row with buy, sell and total values and price fields, usable as IRankTabList.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class TenStocks(
    val buyValue: Double?,
    val code: String,
    val name: String,
    val sellValue: Double?,
    val totalValue: Double?,
    val updateTime: Long?,
    val currentPrice:Float?,
    val openPrice:Float?,
    val chgPct:Float?,
) : Serializable,IRankTabList{
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var quote:Quote?=null
}
