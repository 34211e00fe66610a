/*
 * Serializable block summary with a display label looked up from its type.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class BlockData(
    val chgPct: Double?,
    val themeId: String?,
    val themeName: String?,
    val type: String?
):Serializable{
    /**
     * A null or unrecognized type returns an empty string.
     */
    fun getTypeName(): String{
        return when(type){
            "max_rise" ->"领涨板块"
            "max_fall"->"领跌板块"
            "max_net_inflow"->"资金流入最多"
            "max_net_outflow"->"资金流出最多"
            else->""
        }
    }

    /**
     * Body property, so data-class equality and copy ignore it.
     */
    var quote: Quote? = null
}
