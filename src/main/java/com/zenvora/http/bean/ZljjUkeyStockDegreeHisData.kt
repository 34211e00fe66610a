/*
 * Immutable code, trade date and two nullable floats; as a plain class, it compares by identity.
 */
package com.zenvora.http.bean

class ZljjUkeyStockDegreeHisData(
    val code: String,
    val tradeDate: Long,
    val manipulateDegree: Float?,
    val manipulateDegreeDynamic: Float?,
)
