/*
 * Holds five non-null Float values, l1 through l5, with no behavior.
 */
package com.zenvora.http.bean

data class FxsqData(
    val l1: Float,
    val l2: Float,
    val l3: Float,
    val l4: Float,
    val l5: Float
)
