/*
 * Serializable stock row usable as a rank tab entry; only code and name are non-null, and quote,
 * declared in the body, is ignored by equals and copy.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class BlockWithStock(
    val chgPct:Double?,
    val code:String,
    val currentPrice:Double?,
    val mainProportion:Long?,
    val name:String,
    val netMainInflow:Long?,
    val turnoverVal:Long?,
    val turnoverVol:Long?):Serializable,IRankTabList{
    var quote:Quote?=null
}
