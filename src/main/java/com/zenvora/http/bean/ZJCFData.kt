/*
 * Holds five non-null Double values, all of which data-class equality and copy cover.
 */
package com.zenvora.http.bean

data class ZJCFData(
    val zl: Double,
    val yz: Double,
    val dh: Double,
    val sh: Double,
    val jj: Double,
)
