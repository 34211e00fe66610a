/*
 * Holds nullable fundNorth, fundSh and fundSz amounts with a required tradeTime.
 */
package com.zenvora.http.bean

data class FundsFlow(
    val fundNorth: Long?,
    val fundSh: Long?,
    val fundSz: Long?,
    val tradeTime: String,
)
