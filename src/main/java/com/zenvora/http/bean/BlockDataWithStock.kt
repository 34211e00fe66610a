/*
 * Serializable block row with change percentages, main inflow, up-limit count and a mutable quote.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class BlockDataWithStock(
    val chgPct: Double?,
    val chgPct10: Double?,
    val chgPct20: Double?,
    val chgPct5: Double?,
    val code: String?,
    val netMainInflow: Float?,
    val name: String?,
    val upLimitCount: Int?
):Serializable{
    /**
     * Declared outside the constructor, so equals, hashCode and copy skip it.
     */
    var quote: Quote? = null
}
