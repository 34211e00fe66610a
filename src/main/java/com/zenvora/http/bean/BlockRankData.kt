/*
 * Serializable ranking row for a block, with every field nullable except qmxBkName.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class BlockRankData(
    val bkId:String?,
    val category:Int?,
    val chgPct:Double?,
    val netInflow:Double?,
    val qmxBkName: String,
    val stockId:String?,
    val stockName:String?
):Serializable{
    /**
     * Declared in the body, so equals, hashCode and copy ignore both quote fields.
     */
    var quote:Quote?=null
    var bkquote:Quote?=null
}
