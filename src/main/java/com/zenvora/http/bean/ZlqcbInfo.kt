/*
 * Carries one stock's latest price, change and two net inflow values with their percentages;
 * Serializable.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class ZlqcbInfo(
    val chgPct: Float?,
    val code: String,
    val latestPrice: Float?,
    val name: String,
    val netInflowValDareToDie: Float?,
    val netInflowValDareToDiePct: Float?,
    val netInflowValMainForce: Float?,
    val netInflowValMainForcePct: Float?
): Serializable {
     /**
      * Set after construction and starts null.
      */
     var quote: Quote? = null
}
